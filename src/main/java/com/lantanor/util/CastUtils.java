package com.lantanor.util;

public class CastUtils {

	/**
	 * A Boolean, or the text "true" / "false"; anything else gives def.
	 */
	public static boolean castToBoolean(Object v, boolean def) {
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		// Case is ignored, so "TRUE" gives true. " true" with spaces gives def.
		if (v instanceof String && ("true".equalsIgnoreCase((String) v) || "false".equalsIgnoreCase((String) v))) {
			return Boolean.parseBoolean((String) v);
		}
		return def;
	}

	public static Integer castToInteger(Object v, Integer def) {
		return T10NumberUtils.castToInteger(v, def);
	}
}
