/*
 * Composite whose create step pushes a BootstrapContainer creation command with its id and
 * attributes.
 */
package com.lantanor.faces.bootstrap.composite;

public class BootstrapContainer extends BootstrapComposite<BootstrapComposite.Attributes> {

	@Override
	public void create(BootstrapComposite.Attributes attrs) {
		response.pushNew(getId(), "BootstrapContainer", attrs);
	}
}
