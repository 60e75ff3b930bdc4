package com.lantanor.reference;

import java.lang.ref.WeakReference;

/**
 * Weak reference to an object: get() returns null once the object has been collected.
 */
public class WeakObject<T> {

	private final WeakReference<T> reference;

	public WeakObject(T referent) {
		// The referent is held only weakly, so nothing here keeps it alive.
		reference = new WeakReference<T>(referent);
	}

	public T get() {
		return reference.get();
	}
}
