/*
 * Panel composite with a style type. The enum maps each type to its CSS class text, Attributes
 * carries the type into the creation data, and setType pushes later changes.
 */
package com.lantanor.faces.bootstrap.composite;

import java.util.Map;

public class BootstrapPanel extends BootstrapComposite<BootstrapPanel.Attributes> {

	public static enum BootstrapPanelType {
		DEFAULT("panel-default"), PRIMARY("panel-primary"), SUCCESS("panel-success"), INFO("panel-info"),
		WARNING("panel-warning"), DANGER("panel-danger");

		private final String type;

		BootstrapPanelType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	public static class Attributes extends BootstrapComposite.Attributes {
		private BootstrapPanelType type;

		public Attributes(BootstrapPanelType type) {
			this.type = type;
		}

		public BootstrapPanelType getType() {
			return type;
		}

		public void setType(BootstrapPanelType type) {
			this.type = type;
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			// A null type throws NullPointerException here. The CSS text is sent, not the enum
			// name; for example, PRIMARY sends panel-primary.
			data.put("type", type.getType());
		}
	}

	public BootstrapPanel(BootstrapPanelType type) {
		this(new Attributes(type));
	}

	public BootstrapPanel(Attributes attrs) {
		super(attrs);
	}

	@Override
	public void create(Attributes attrs) {
		response.pushNew(getId(), "BootstrapPanel", attrs);
	}

	/**
	 * Only pushes the change; the Attributes given at creation keep the old type.
	 */
	public void setType(BootstrapPanelType type) {
		response.push(getId(), "type", type.getType());
	}
}
