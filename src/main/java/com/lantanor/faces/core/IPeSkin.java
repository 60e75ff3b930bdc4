/*
 * Contract for a skin that is identified only by its string id.
 */
package com.lantanor.faces.core;

public interface IPeSkin {

    public String getId();

}
