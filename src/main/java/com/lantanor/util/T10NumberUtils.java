package com.lantanor.util;

import java.math.BigDecimal;
import java.util.List;

/**
 * Casts to the boxed number types: a Number is converted, a numeric String is parsed, and anything
 * else gives the default.
 */
public class T10NumberUtils {

	/**
	 * Null for anything that is not a finite number or its text, such as NaN.
	 */
	private static BigDecimal toDecimal(Object v) {
		if (v instanceof Number || v instanceof String) {
			try {
				// Trimming lets " 12 " parse. NaN and Infinity texts throw here and give null.
				return new BigDecimal(v.toString().trim());
			} catch (NumberFormatException exn) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Whole numbers only: a fraction or a value out of range gives def.
	 */
	private static Long toLong(Object v, long min, long max) {
		BigDecimal d = toDecimal(v);
		if (d == null) {
			return null;
		}
		try {
			// A zero fraction passes, so "2.0" gives 2, while "2.5" throws.
			long l = d.longValueExact();
			// For example, 200 is out of byte range and gives def.
			return l < min || l > max ? null : l;
		} catch (ArithmeticException exn) {
			return null;
		}
	}

	public static Byte castToByte(Object v, Byte def) {
		Long l = toLong(v, Byte.MIN_VALUE, Byte.MAX_VALUE);
		return l == null ? def : Byte.valueOf(l.byteValue());
	}

	public static Short castToShort(Object v, Short def) {
		Long l = toLong(v, Short.MIN_VALUE, Short.MAX_VALUE);
		return l == null ? def : Short.valueOf(l.shortValue());
	}

	public static Integer castToInteger(Object v, Integer def) {
		Long l = toLong(v, Integer.MIN_VALUE, Integer.MAX_VALUE);
		return l == null ? def : Integer.valueOf(l.intValue());
	}

	public static Long castToLong(Object v, Long def) {
		Long l = toLong(v, Long.MIN_VALUE, Long.MAX_VALUE);
		return l == null ? def : l;
	}

	public static Float castToFloat(Object v, Float def) {
		// Numbers skip BigDecimal, so a NaN Double stays NaN here, unlike in the integer casts.
		if (v instanceof Number) {
			return ((Number) v).floatValue();
		}
		BigDecimal d = toDecimal(v);
		return d == null ? def : Float.valueOf(d.floatValue());
	}

	public static Double castToDouble(Object v, Double def) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		BigDecimal d = toDecimal(v);
		return d == null ? def : Double.valueOf(d.doubleValue());
	}

	/**
	 * The element at pos as an int, or def when the list is shorter or the element is null.
	 */
	public static int pickInteger(List<Number> list, int pos, int def) {
		// A null list, a negative or too large pos, or a null element gives def.
		if (list == null || pos < 0 || pos >= list.size() || list.get(pos) == null) {
			return def;
		}
		// Decimals are cut, so 3.9 gives 3.
		return list.get(pos).intValue();
	}
}
