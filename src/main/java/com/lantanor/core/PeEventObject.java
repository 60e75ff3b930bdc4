package com.lantanor.core;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Event with a mutable map of values; a listener may store a result that the caller reads back.
 */
public class PeEventObject extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> values = new HashMap<String, Object>();

	public PeEventObject(Object source) {
		super(source);
	}

	public void setObject(String key, Object value) {
		values.put(key, value);
	}

	public Object getObject(String key) {
		return values.get(key);
	}

	public void setInteger(String key, Integer value) {
		values.put(key, value);
	}

	/**
	 * Any Number stored under the key is returned as an Integer; anything else gives null.
	 */
	public Integer getInteger(String key) {
		Object v = values.get(key);
		// Fractions are dropped toward zero: 2.9 gives 2 and -2.9 gives -2.
		return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : null;
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object v = values.get(key);
		// Any value is read through its toString, so a stored 5 gives "5".
		return v == null ? null : v.toString();
	}

	public void setBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public boolean getBoolean(String key) {
		// Only a stored Boolean true counts. The string "true" gives false, and so does a missing
		// key.
		return Boolean.TRUE.equals(values.get(key));
	}
}
