package com.lantanor.core.configuration;

import java.util.Map;

/**
 * A form of the configuration: its class and its attributes (such as title).
 */
public class Form {

	/**
	 * The configuration's map, held as it is. Keys are the text after form.ALIAS. or main., such
	 * as title.
	 */
	private final Map<String, String> attributes;

	Form(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getClassName() {
		return attributes.get("class");
	}

	public String getAttributeValue(String name) {
		return attributes.get(name);
	}
}
