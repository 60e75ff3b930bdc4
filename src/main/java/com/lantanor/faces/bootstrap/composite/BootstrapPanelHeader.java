/*
 * Panel header composite: create pushes its creation command, and setText pushes later text
 * changes under its id.
 */
package com.lantanor.faces.bootstrap.composite;

public class BootstrapPanelHeader extends BootstrapComposite<BootstrapComposite.Attributes> {

	@Override
	public void create(BootstrapComposite.Attributes attrs) {
		response.pushNew(getId(), "BootstrapPanelHeader", attrs);
	}

	public void setText(String text) {
		response.push(getId(), "text", text);
	}
}
