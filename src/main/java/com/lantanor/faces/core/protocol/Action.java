package com.lantanor.faces.core.protocol;

/**
 * An event the browser sends to a widget (or to the application, reference -1).
 */
public class Action {

	/**
	 * Read from JSON numbers. event is a set of bits that Request.hasEvent tests with &.
	 */
	public Long reference;
	public Integer event;
}
