/*
 * Contract for objects that can be given input focus through focus.
 */
package com.lantanor.faces.core;

public interface IPeFocusable {

    public void focus();
}
