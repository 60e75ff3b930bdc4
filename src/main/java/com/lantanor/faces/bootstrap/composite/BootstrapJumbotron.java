/*
 * Composite whose create step pushes a BootstrapJumbotron creation command with its id and
 * attributes.
 */
package com.lantanor.faces.bootstrap.composite;

public class BootstrapJumbotron extends BootstrapComposite<BootstrapComposite.Attributes> {
	@Override
	public void create(BootstrapComposite.Attributes attrs) {
		response.pushNew(getId(), "BootstrapJumbotron", attrs);
	}
}
