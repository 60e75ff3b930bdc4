package com.lantanor.core;

/**
 * Base of an application session; the one serving the current thread is found with getInstance.
 */
public abstract class PeApplication extends PeObject {

	/**
	 * Set and cleared through CoreHelper; a thread holds one application at a time.
	 */
	static final ThreadLocal<PeApplication> current = new ThreadLocal<PeApplication>();

	protected PeApplication() {
	}

	/**
	 * Returns the application attached to this thread, or null outside a session.
	 */
	public static PeApplication getInstance() {
		return current.get();
	}
}
