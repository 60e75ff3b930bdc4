package com.lantanor.faces.download;

import com.lantanor.faces.PeFacesApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Keeps the outputs the host serves: those scheduled by an application, under a random key and for
 * as long as the application lives, and the static ones, by URL pattern.
 */
public class PeOutputWriterManager {

	/**
	 * Weak keys let an application's outputs go once the application is collected. The lookup uses
	 * the application's equals.
	 */
	private static final Map<PeFacesApplication, Map<String, IPeOutputWriter>> scheduled = Collections.synchronizedMap(new WeakHashMap<>());
	private static final Map<String, IPeOutputWriter> staticOutputs = Collections.synchronizedMap(new HashMap<>());

	public static String scheduleOutput(PeFacesApplication app, IPeOutputWriter writer) {
		// A random UUID, so keys from different applications do not collide in practice.
		String key = UUID.randomUUID().toString();
		// The lock spans both get and put, so two first schedules for one application keep a
		// single map.
		synchronized (scheduled) {
			Map<String, IPeOutputWriter> outputs = scheduled.get(app);
			if (outputs == null) {
				outputs = Collections.synchronizedMap(new HashMap<String, IPeOutputWriter>());
				scheduled.put(app, outputs);
			}
			outputs.put(key, writer);
		}
		return key;
	}

	public static void scheduleStaticOutput(String pattern, IPeOutputWriter writer) {
		// A later writer for the same pattern replaces the earlier one.
		staticOutputs.put(pattern, writer);
	}

	/**
	 * The output the application scheduled under the key, or null.
	 */
	public static IPeOutputWriter getOutput(PeFacesApplication app, String key) {
		Map<String, IPeOutputWriter> outputs = scheduled.get(app);
		return outputs == null ? null : outputs.get(key);
	}

	public static IPeOutputWriter getStaticOutput(String pattern) {
		return staticOutputs.get(pattern);
	}
}
