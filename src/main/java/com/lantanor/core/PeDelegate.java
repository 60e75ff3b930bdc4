package com.lantanor.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Listener that calls target.handlerMethodName(PeEventObject) by reflection; the handler may be
 * protected or private and declared in any superclass of the target.
 */
public class PeDelegate implements IPeEventListener {

	private Object target;
	private String handlerMethodName;

	public PeDelegate() {
	}

	public PeDelegate(Object target, String handlerMethodName) {
		this.target = target;
		this.handlerMethodName = handlerMethodName;
	}

	@Override
	public void handleEvent(PeEventObject e) {
		// The walk starts at the runtime class, so a subclass's handler with the same name hides
		// the superclass's.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(handlerMethodName, PeEventObject.class);
				// Needed to call a protected or private handler from outside its class.
				method.setAccessible(true);
				method.invoke(target, e);
				return;
			} catch (NoSuchMethodException exn) {
				// keeps looking in the superclass
			} catch (InvocationTargetException exn) {
				Throwable cause = exn.getCause();
				// The handler's own exception is rethrown, unwrapped when unchecked, so callers
				// see it instead of the reflective wrapper.
				throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
			} catch (IllegalAccessException exn) {
				throw new RuntimeException(exn);
			}
		}
		throw new RuntimeException("Handler " + handlerMethodName + " not found in " + target.getClass().getName());
	}
}
