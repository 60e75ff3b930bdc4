/*
 * Single-method contract for objects that are released through destroy.
 */
package com.lantanor.faces.core;

public interface IPeDisposable {

    public void destroy();
}
