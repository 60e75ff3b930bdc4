package com.lantanor.util;

import java.util.List;

public class ArrayUtils {

	/**
	 * Every element is read as a Number; a null list gives null.
	 */
	@SuppressWarnings("rawtypes")
	public static int[] listToIntArray(List list) {
		if (list == null) {
			return null;
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			// A null or non-Number element throws. Decimals are cut toward zero, so 2.7 gives 2.
			result[i] = ((Number) list.get(i)).intValue();
		}
		return result;
	}
}
