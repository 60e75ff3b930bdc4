package com.lantanor.faces.bootstrap.constants;

/**
 * Floats a bootstrap element to one side, through the CSS class it stands for.
 */
public enum Pull {
	/**
	 * Each name must match the CSS class in the stylesheet letter for letter.
	 */
	LEFT("pull-left"),
	RIGHT("pull-right");

	private final String cssName;

	private Pull(String cssName) {
		this.cssName = cssName;
	}

	public String getCssName() {
		return cssName;
	}
}
