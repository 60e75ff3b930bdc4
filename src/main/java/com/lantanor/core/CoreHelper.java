package com.lantanor.core;

import java.util.Map;

/**
 * Static helpers that reach into the core classes.
 */
public class CoreHelper {

	public static void attachApplication(PeApplication app) {
		// Each attach must be paired with dettachApplication in a finally, or a pooled thread
		// keeps the application.
		PeApplication.current.set(app);
	}

	public static void dettachApplication() {
		PeApplication.current.remove();
	}

	/**
	 * Replaces the target's listener map wholesale; null leaves it with no listeners. The event
	 * bits were already sent in the creation data, so nothing is pushed here.
	 */
	public static void changeListeners(PeObject target, Map<Integer, IPeEventListener> listeners) {
		target.changeListeners(listeners);
	}

	public static void putAllValuesInEvent(PeEventObject event, Map<Object, Object> data) {
		for (Map.Entry<Object, Object> entry : data.entrySet()) {
			// Keys become strings, so the Integer 1 and the String "1" share one entry and the
			// later one wins.
			event.setObject(String.valueOf(entry.getKey()), entry.getValue());
		}
	}
}
