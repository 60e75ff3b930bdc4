/*
 * Callback that fills an event object from the data received with the event.
 */
package com.lantanor.faces.bootstrap;

import com.lantanor.core.PeEventObject;

import java.util.Map;

public interface BootstrapEventHandler {
	void handle(Map<Object, Object> data, PeEventObject eventObject);
}
