/*
 * Declares one callback, onTimeout, taking no arguments and returning nothing.
 */
package com.lantanor.faces;

public interface PeSessionTimeoutListener
{
	public void onTimeout();
}
