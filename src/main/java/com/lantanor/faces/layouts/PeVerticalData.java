/*
 * Layout data for one widget in a vertical layout: SizeableData supplies the alignment and sizing,
 * and this class adds four integer margins. The margins are stored in a string-keyed map by
 * getData and read back from one by readData under the same four keys.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.SizeableData;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;
import com.lantanor.util.T10NumberUtils;

import java.util.Map;

public class PeVerticalData extends SizeableData {
	public int marginTop;
	public int marginLeft;
	public int marginBottom;
	public int marginRight;

	public PeVerticalData() {

	}

	public PeVerticalData(PeHorizontalAlignment horzAlign, PeVerticalAlignment vertAlign) {
		super(horzAlign, vertAlign);
	}

	/**
	 * A missing margin reads as 0, as getData leaves zero margins out.
	 */
	@Override
	public void readData(Map<String, Object> data) {
		super.readData(data);

		// Each margin is read with 0 as the fallback value, matching the zero default that getData
		// leaves out.
		marginLeft = T10NumberUtils.castToInteger(data.get("marginLeft"), 0);
		marginTop = T10NumberUtils.castToInteger(data.get("marginTop"), 0);
		marginRight = T10NumberUtils.castToInteger(data.get("marginRight"), 0);
		marginBottom = T10NumberUtils.castToInteger(data.get("marginBottom"), 0);
	}

	/**
	 * Get map based configuration for user interface.
	 *
	 * @return hash map of configuration.
	 */
	@Override
	public Map<String, Object> getData() {
		// The parent's map comes first, and each non-zero margin is then added to it. For example,
		// marginTop 8 and marginBottom -2 add those two keys and leave the other two out.
		Map<String, Object> data = super.getData();

		if (marginLeft != 0) {
			data.put("marginLeft", marginLeft);
		}
		if (marginTop != 0) {
			data.put("marginTop", marginTop);
		}
		if (marginRight != 0) {
			data.put("marginRight", marginRight);
		}
		if (marginBottom != 0) {
			data.put("marginBottom", marginBottom);
		}

		return data;
	}
}
