package com.lantanor.faces.core.protocol;

import com.lantanor.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the browser sends: field changes by widget id, then the actions in order.
 * <pre>{"actions":[{"reference":ID,"event":SELECTOR}],"changes":{"ID":{"key":value}}}</pre>
 */
public class Request {

	private final List<Action> actions = new ArrayList<Action>();
	private final Map<String, Map<Object, Object>> changes = new HashMap<String, Map<Object, Object>>();

	/**
	 * An empty request, which only collects the updates pending in the response.
	 */
	public Request() {
	}

	@SuppressWarnings("unchecked")
	public Request(String json) {
		// The JSON must be an object; any other top-level value fails the cast.
		Map<String, Object> data = (Map<String, Object>) JSONUtils.parse(json);
		if (data.get("actions") != null) {
			for (Map<String, Object> item : (List<Map<String, Object>>) data.get("actions")) {
				Action action = new Action();
				// reference and event are both required; a missing one throws
				// NullPointerException.
				action.reference = ((Number) item.get("reference")).longValue();
				action.event = ((Number) item.get("event")).intValue();
				actions.add(action);
			}
		}
		if (data.get("changes") != null) {
			// Widget ids are JSON keys and so stay strings; getTargetChanges converts the id to
			// match.
			changes.putAll((Map<String, Map<Object, Object>>) data.get("changes"));
		}
	}

	public boolean hasChanges() {
		return !changes.isEmpty();
	}

	public Map<String, Map<Object, Object>> getChanges() {
		return changes;
	}

	public List<Action> getActions() {
		return actions;
	}

	public Map<Object, Object> getTargetChanges(Long id) {
		return changes.get(String.valueOf(id));
	}

	/**
	 * Whether an action for the widget carries any of the selector's bits.
	 */
	public boolean hasEvent(Long id, Integer selector) {
		for (Action action : actions) {
			// Any shared bit counts: event 3 matches selector 2.
			if (action.reference.equals(id) && (action.event & selector) != 0) {
				return true;
			}
		}
		return false;
	}
}
