package com.lantanor.faces.layouts;

import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.util.T10NumberUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Layout data of PeXYLayout: the child's position, under the keys "x" and "y" that setXY sends
 * too.
 */
public class PeXYData implements IPeLayoutData {

	/**
	 * Both start at 0 until readData or the owner sets them.
	 */
	public int x;
	public int y;

	@Override
	public void readData(Map<String, Object> data) {
		x = T10NumberUtils.castToInteger(data.get("x"), x);
		y = T10NumberUtils.castToInteger(data.get("y"), y);
	}

	@Override
	public Map<String, Object> getData() {
		// A new map on each call, so changes to it do not reach the fields.
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("x", x);
		data.put("y", y);
		return data;
	}
}
