/*
 * Stores event listeners under integer selectors and hands each fireEvent to the listeners stored
 * there. A selector holds a single listener until a second one is added, when the two are wrapped
 * in a PeEventListenerList. Removal unwraps a list that is left with one item. The map is created
 * lazily, so a null map means no listeners, and every reader checks for that before using it.
 */
package com.lantanor.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Listener registry: each selector holds one listener, or a PeEventListenerList when several were
 * added for it.
 */
public class PeObject {

	private Map<Integer, IPeEventListener> listeners;

	public PeObject() {
	}

	protected PeObject(Map<Integer, IPeEventListener> listeners) {
		this.listeners = listeners;
	}

	public void addEventListener(Integer selector, IPeEventListener listener) {
		if (listeners == null) {
			listeners = new HashMap<Integer, IPeEventListener>();
		}
		IPeEventListener stored = listeners.get(selector);
		if (stored == null) {
			listeners.put(selector, listener);
		} else if (stored instanceof PeEventListenerList) {
			((PeEventListenerList) stored).items.add(listener);
		} else {
			// The earlier listener goes first in the list, so it also runs first.
			PeEventListenerList list = new PeEventListenerList();
			list.items.add(stored);
			list.items.add(listener);
			listeners.put(selector, list);
		}
	}

	/**
	 * Replaces every listener of the selector and returns what was stored; null clears it.
	 */
	public IPeEventListener setEventListener(Integer selector, IPeEventListener listener) {
		// With a null listener this returns the removed entry, whether a single listener or a
		// whole list, exactly as removeEventListeners does.
		if (listener == null) {
			return removeEventListeners(selector);
		}
		if (listeners == null) {
			listeners = new HashMap<Integer, IPeEventListener>();
		}
		return listeners.put(selector, listener);
	}

	public boolean removeEventListener(Integer selector, IPeEventListener listener) {
		IPeEventListener stored = listeners == null ? null : listeners.get(selector);
		if (stored == null) {
			return false;
		}
		if (stored instanceof PeEventListenerList) {
			PeEventListenerList list = (PeEventListenerList) stored;
			for (Iterator<IPeEventListener> it = list.items.iterator(); it.hasNext();) {
				// The stored one is asked, so a ListenerWrapper matches the listener it wraps.
				if (it.next().equals(listener)) {
					it.remove();
					// A list left with one listener goes back to a plain entry: for example,
					// removing b from [a, b] stores a alone.
					if (list.items.size() == 1) {
						listeners.put(selector, list.items.get(0));
					}
					return true;
				}
			}
			return false;
		}
		// Equality is used here, not identity, so a listener with its own equals can match.
		if (stored.equals(listener)) {
			listeners.remove(selector);
			return true;
		}
		return false;
	}

	public IPeEventListener removeEventListeners(Integer selector) {
		return listeners == null ? null : listeners.remove(selector);
	}

	public void removeAllListeners() {
		// The object returns to its initial state with no listeners, and the next add creates a
		// new map.
		listeners = null;
	}

	public IPeEventListener getEventListener(Integer selector) {
		return listeners == null ? null : listeners.get(selector);
	}

	public boolean hasEventListener(Integer selector) {
		return getEventListener(selector) != null;
	}

	public Map<Integer, IPeEventListener> listeners() {
		// The field itself is returned, or null, so a caller that changes this map changes the
		// registry.
		return listeners;
	}

	public void fireEvent(Integer selector) {
		// The event is new and has this object as its source, so any value a listener stores in it
		// is lost to the caller.
		fireEvent(selector, new PeEventObject(this));
	}

	public void fireEvent(Integer selector, PeEventObject event) {
		IPeEventListener listener = getEventListener(selector);
		// A selector with no listener fires nothing and raises no error.
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	public String getEventName(Integer selector) {
		return String.valueOf(selector);
	}

	void changeListeners(Map<Integer, IPeEventListener> listeners) {
		// The map is taken as given, not copied, and later changes to it affect this object.
		this.listeners = listeners;
	}
}
