/*
 * Contract for a font that is known only by its string id.
 */
package com.lantanor.faces.core;

public interface IPeFont {
    public String getId();
}
