/*
 * Composite form that keeps the parent and string argument it was built with; every constructor
 * delegates to the two-argument one, and canClose reports the static closeable flag.
 */
package com.lantanor.faces;

import com.lantanor.faces.core.IPeComposite;

/**
 * A library user's form, configured by alias in the tests.
 */
public class ProbeForm extends PeComposite implements IPeCloseableForm {

	/**
	 * Static, so a value set by one test stays for later instances and later tests until it is set
	 * again.
	 */
	static boolean closeable = true;

	final IPeComposite parentArgument;
	final String argument;

	public ProbeForm() {
		this(null, null);
	}

	public ProbeForm(IPeComposite parent) {
		this(parent, null);
	}

	public ProbeForm(String argument) {
		this(null, argument);
	}

	public ProbeForm(IPeComposite parent, String argument) {
		this.parentArgument = parent;
		this.argument = argument;
	}

	@Override
	public boolean canClose() {
		return closeable;
	}
}
