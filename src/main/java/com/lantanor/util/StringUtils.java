package com.lantanor.util;

public class StringUtils {

	public static boolean isBlank(String s) {
		// Text of whitespace only counts as blank.
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static String castToString(Object v, String def) {
		return v == null ? def : v.toString();
	}

	public static String castToString(Object v) {
		return castToString(v, null);
	}

	/**
	 * A Character, or the first character of a one-character text; anything else gives null.
	 */
	public static Character castToCharacter(Object v) {
		if (v instanceof Character) {
			return (Character) v;
		}
		if (v instanceof String && ((String) v).length() == 1) {
			return ((String) v).charAt(0);
		}
		return null;
	}

	/**
	 * Cuts a text longer than maxChars at the last word that fits, suffix included; a text with no
	 * space to cut at is cut inside the word.
	 */
	public static String truncateWords(String text, int maxChars, String suffix) {
		if (text == null || text.length() <= maxChars) {
			return text;
		}
		// This is the room left beside the suffix. For example, maxChars 10 with suffix "..."
		// leaves 7.
		int limit = Math.max(0, maxChars - suffix.length());
		// The search goes backward from limit, so a space at limit itself counts.
		int cut = text.lastIndexOf(' ', limit);
		if (cut <= 0) {
			cut = limit;
		}
		// For example, "hello world foo" with maxChars 10 and suffix "..." has its space at 5 and
		// gives "hello...".
		return text.substring(0, cut).trim() + suffix;
	}
}
