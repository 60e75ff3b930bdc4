package com.lantanor.util;

import com.adobe.serialization.json.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class JSONUtils {

	/**
	 * Without this policy Gson turns every number into a Double, so 1 would come back as 1.0.
	 */
	private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	public static String serialize(Object o) {
		return JSON.encode(o);
	}

	/**
	 * Relaxed JSON, such as {color:'red'}, is accepted. Objects become maps, arrays lists, whole
	 * numbers Long and other numbers Double.
	 */
	public static Object parse(String json) {
		// A null or empty text gives null.
		return GSON.fromJson(json, Object.class);
	}
}
