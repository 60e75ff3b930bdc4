package com.lantanor.com.google.gwt.core.ext;

/**
 * A generator could not finish its work.
 */
public class UnableToCompleteException extends Exception {

	/**
	 * Exceptions are Serializable; this class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	public UnableToCompleteException(String message) {
		super(message);
	}
}
