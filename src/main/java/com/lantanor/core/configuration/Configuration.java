/*
 * Reads a Properties set into the application name, an optional main form, the forms keyed by
 * alias and the static outputs keyed by URL pattern. One pass over the keys sorts each into main
 * attributes, per-alias attributes or outputs. Forms are built only after the pass, because the
 * attributes of one alias arrive across several keys in no fixed order.
 */
package com.lantanor.core.configuration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The application's configuration, filled from a properties file:
 * <pre>
 * application.name=NAME
 * application.class=CLASS       (the start's application, a PeServletApplication)
 * main.class=CLASS              (main.ATTRIBUTE=VALUE for its attributes)
 * form.ALIAS.class=CLASS        (form.ALIAS.ATTRIBUTE=VALUE, such as title)
 * output.PATTERN.class=CLASS    (an IPeOutputWriter)
 * output.PATTERN.download=true
 * </pre>
 */
public class Configuration {

	private final String applicationName;
	private Form mainForm;
	private final Map<String, Form> forms = new HashMap<String, Form>();
	/**
	 * This keeps outputs in the order the keys were read, which follows the iteration of
	 * stringPropertyNames.
	 */
	private final Map<String, StaticOutput> staticOutputs = new LinkedHashMap<String, StaticOutput>();

	public Configuration(Properties properties) {
		applicationName = properties.getProperty("application.name");
		Map<String, Map<String, String>> formAttributes = new HashMap<String, Map<String, String>>();
		Map<String, String> mainAttributes = new HashMap<String, String>();
		for (String key : properties.stringPropertyNames()) {
			String value = properties.getProperty(key);
			if (key.startsWith("main.")) {
				mainAttributes.put(key.substring(5), value);
			} else if (key.startsWith("form.") && key.indexOf('.', 5) > 0) {
				int dot = key.indexOf('.', 5);
				String alias = key.substring(5, dot);
				if (!formAttributes.containsKey(alias)) {
					formAttributes.put(alias, new HashMap<String, String>());
				}
				formAttributes.get(alias).put(key.substring(dot + 1), value);
			} else if (key.startsWith("output.") && key.endsWith(".class")) {
				// Removes the output. prefix and the .class suffix, so output.report.pdf.class
				// gives pattern report.pdf.
				String pattern = key.substring(7, key.length() - 6);
				// A missing download key parses as false.
				boolean download = Boolean.parseBoolean(properties.getProperty("output." + pattern + ".download"));
				staticOutputs.put(pattern, new StaticOutput(value, download));
			}
		}
		// Without main.class there is no main form, even if other main.* keys are present.
		if (mainAttributes.containsKey("class")) {
			mainForm = new Form(mainAttributes);
		}
		for (Map.Entry<String, Map<String, String>> entry : formAttributes.entrySet()) {
			forms.put(entry.getKey(), new Form(entry.getValue()));
		}
	}

	public String getApplicationName() {
		return applicationName;
	}

	public Map<String, StaticOutput> getStaticOutputs() {
		return staticOutputs;
	}

	public Form getFormDescriptor(String id) {
		return forms.get(id);
	}

	/**
	 * Aliased forms are checked first and the main form last. If two aliases name the same class,
	 * which one is returned depends on HashMap order.
	 */
	public Form getFormDescriptor(Class<?> clazz) {
		for (Form form : forms.values()) {
			if (clazz.getName().equals(form.getClassName())) {
				return form;
			}
		}
		return mainForm != null && clazz.getName().equals(mainForm.getClassName()) ? mainForm : null;
	}

	public Form getMainForm() {
		return mainForm;
	}
}
