package com.lantanor.faces.core.api;

/**
 * A form field with a single input that can be marked invalid.
 */
public interface SimpleFormField<T> extends FormField<T> {

	/**
	 * The message tells the user why the current value is not accepted.
	 */
	public void markInvalid(String message);
}
