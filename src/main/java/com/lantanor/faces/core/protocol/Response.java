package com.lantanor.faces.core.protocol;

import com.adobe.serialization.json.JSON;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.protocol.actions.PostponeAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The commands for the browser, in the order they were pushed. Each one is written to JSON when it
 * is pushed, so a value changed later does not change what was sent:
 * <pre>{"id":ID,"cmd":NAME,"value":VALUE}   {"id":ID,"cmd":"new","type":TYPE,"value":ATTRIBUTES}</pre>
 */
public class Response {

	private final List<String> entries = new ArrayList<String>();
	private final Map<Object, PostponeAction> actions = new LinkedHashMap<Object, PostponeAction>();

	private synchronized void add(Long id, String cmd, String type, Object value) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("id", id);
		entry.put("cmd", cmd);
		if (type != null) {
			entry.put("type", type);
		}
		// value is written even when null, so every entry has that key.
		entry.put("value", value);
		entries.add(JSON.encode(entry));
	}

	public void push(Long id, String key) {
		add(id, key, null, null);
	}

	public void push(Long id, String key, Object value) {
		add(id, key, null, value);
	}

	public void pushNew(Long id, String clientType, PeComponent.Attributes attrs) {
		add(id, "new", clientType, attrs);
	}

	/**
	 * The action runs at commit; pushing it again under the same key keeps one.
	 */
	public synchronized void pushAction(PostponeAction action) {
		// A repeated key replaces the action but keeps the place of the first one in the run
		// order.
		actions.put(action.getKey(), action);
	}

	public void destroy(List<Long> ids) {
		add(PeFacesApplication.ID, "destroy", null, ids);
	}

	public void exception(String message) {
		add(PeFacesApplication.ID, "exception", null, message);
	}

	public void exception(String message, Throwable t) {
		// The throwable appears through its toString, its class name and message, not its stack
		// trace.
		add(PeFacesApplication.ID, "exception", null, message + ": " + t);
	}

	public synchronized boolean isEmpty() {
		return entries.isEmpty() && actions.isEmpty();
	}

	/**
	 * Runs the pending actions; what they push joins the response.
	 */
	public void commit() {
		List<PostponeAction> pending;
		synchronized (this) {
			// The actions are copied and cleared under the lock, then run outside it, so an action
			// may push entries. Actions pushed during the run wait for the next commit.
			pending = new ArrayList<PostponeAction>(actions.values());
			actions.clear();
		}
		for (PostponeAction action : pending) {
			action.execute();
		}
	}

	public synchronized String toJSON() {
		return "[" + String.join(",", entries) + "]";
	}

	public synchronized void clear() {
		// Only the entries are cleared; pending actions stay for the next commit.
		entries.clear();
	}
}
