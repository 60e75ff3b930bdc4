package com.lantanor.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Several listeners registered for one selector, called in the order they were added.
 */
public class PeEventListenerList implements IPeEventListener, Iterable<IPeEventListener> {

	/**
	 * Package-private so that PeObject can add and remove entries directly.
	 */
	final List<IPeEventListener> items = new ArrayList<IPeEventListener>();

	@Override
	public void handleEvent(PeEventObject event) {
		// A copy is walked, so a listener may remove itself or another while the event runs.
		for (IPeEventListener listener : new ArrayList<IPeEventListener>(items)) {
			listener.handleEvent(event);
		}
	}

	@Override
	public Iterator<IPeEventListener> iterator() {
		// This iterator is live, so removing through it changes the list.
		return items.iterator();
	}
}
