/*
 * Composite whose create step pushes a BootstrapPanelBody creation command with its id and
 * attributes.
 */
package com.lantanor.faces.bootstrap.composite;

public class BootstrapPanelBody extends BootstrapComposite<BootstrapComposite.Attributes> {

	@Override
	public void create(BootstrapComposite.Attributes attrs) {
		response.pushNew(getId(), "BootstrapPanelBody", attrs);
	}

	
}
