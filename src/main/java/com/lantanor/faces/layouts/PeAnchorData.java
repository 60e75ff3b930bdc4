/*
 * Holds a widget's anchor placement: two integer centre offsets, four edge positions, two stretch
 * sizes, and a bit mask recording which centre and edge values are relative to the viewport.
 * Setters accept a PePosition, a value with a unit, a bare pixel value or a string. Only the
 * overloads with a relativeToViewPort argument change the mask; the others leave that value's bit
 * as it was. readData fills the fields from a map, getData writes the non-null ones back under the
 * same keys, and toString encodes that map as JSON.
 */
package com.lantanor.faces.layouts;

import com.adobe.serialization.json.JSON;
import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.faces.structs.PePosition;
import com.lantanor.util.CastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class PeAnchorData implements IPeLayoutData {

	/**
	 * One bit per value in rvpState; the stretch sizes have no bit. For example, a relative left
	 * and a relative top give 0x04 | 0x08 = 0x0C.
	 */
	private static int RVP_CENTER_H = 0x01;
	private static int RVP_CENTER_V = 0x02;
	private static int RVP_LEFT = 0x04;
	private static int RVP_TOP = 0x08;
	private static int RVP_RIGHT = 0x10;
	private static int RVP_BOTTOM = 0x20;
	/**
	 * Mask of RVP_* bits, where zero means no value is viewport-relative; it is stored under the
	 * "rvp" key.
	 */
	private int rvpState;

	/**
	 * Sets the bit when relativeToViewPort is true and clears it otherwise, leaving the other bits
	 * untouched; for rvpState 0x0C, clearing RVP_TOP (0x08) leaves 0x04.
	 */
	private void __updateRvpState(int value, boolean relativeToViewPort) {
		if (relativeToViewPort)
			rvpState = rvpState | value;
		else
			rvpState = rvpState & (~value);
	}

	public PeAnchorData() {
	}

	/**
	 * Leaves the centre-horizontal viewport bit as it was; use the two-argument form to change it.
	 */
	public void setCenterH(Integer value) {
		centerH = value;
	}

	public void setCenterH(Integer value, boolean relativeToViewPort) {
		centerH = value;
		__updateRvpState(RVP_CENTER_H, relativeToViewPort);
	}

	public Integer getCenterH() {
		return centerH;
	}

	public boolean isCenterHRelativeToViewPort() {
		return ((rvpState & RVP_CENTER_H) != 0);

	}

	/**
	 * Null means unset, and getData then omits the key.
	 */
	private Integer centerH;

	public void setCenterV(Integer value) {
		centerV = value;
	}

	public void setCenterV(Integer value, boolean relativeToViewPort) {
		centerV = value;
		__updateRvpState(RVP_CENTER_V, relativeToViewPort);
	}

	public Integer getCenterV() {
		return centerV;
	}

	public boolean isCenterVRelativeToViewPort() {
		return ((rvpState & RVP_CENTER_V) != 0);
	}

	private Integer centerV;

	public void setLeft(PePosition value) {
		left = value;
	}

	public void setLeft(PePosition value, boolean relativeToViewPort) {
		left = value;
		__updateRvpState(RVP_LEFT, relativeToViewPort);
	}

	/**
	 * unit is passed straight to PePosition, for example PePosition.PIXEL_UNIT or
	 * PePosition.PERCENTAGE_UNIT.
	 */
	public void setLeft(int value, int unit) {
		left = new PePosition(value, unit);
	}

	public void setLeft(int value, int unit, boolean relativeToViewPort) {
		left = new PePosition(value, unit);
		__updateRvpState(RVP_LEFT, relativeToViewPort);
	}

	/**
	 * A bare pixel value is stored with PIXEL_UNIT.
	 */
	public void setLeft(int pixelValue) {
		left = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
	}

	public void setLeft(int pixelValue, boolean relativeToViewPort) {
		left = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
		__updateRvpState(RVP_LEFT, relativeToViewPort);
	}

	/**
	 * The text is interpreted by the PePosition string constructor.
	 */
	public void setLeft(String value) {
		left = new PePosition(value);
	}

	public void setLeft(String value, boolean relativeToViewPort) {
		left = new PePosition(value);
		__updateRvpState(RVP_LEFT, relativeToViewPort);
	}

	public PePosition getLeft() {
		return left;
	}

	public boolean isLeftRelativeToViewPort() {
		return ((rvpState & RVP_LEFT) != 0);
	}

	private PePosition left;

	public void setRight(PePosition value) {
		right = value;
	}

	public void setRight(PePosition value, boolean relativeToViewPort) {
		right = value;
		__updateRvpState(RVP_RIGHT, relativeToViewPort);
	}

	public void setRight(int value, int unit) {
		right = new PePosition(value, unit);
	}

	public void setRight(int value, int unit, boolean relativeToViewPort) {
		right = new PePosition(value, unit);
		__updateRvpState(RVP_RIGHT, relativeToViewPort);
	}

	public void setRight(int pixelValue) {
		right = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
	}

	public void setRight(int pixelValue, boolean relativeToViewPort) {
		right = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
		__updateRvpState(RVP_RIGHT, relativeToViewPort);
	}

	public void setRight(String value) {
		right = new PePosition(value);
	}

	public void setRight(String value, boolean relativeToViewPort) {
		right = new PePosition(value);
		__updateRvpState(RVP_RIGHT, relativeToViewPort);
	}

	public PePosition getRight() {
		return right;
	}

	public boolean isRightRelativeToViewPort() {
		return ((rvpState & RVP_RIGHT) != 0);
	}

	private PePosition right;

	public void setTop(PePosition value) {
		top = value;
	}

	public void setTop(PePosition value, boolean relativeToViewPort) {
		top = value;
		__updateRvpState(RVP_TOP, relativeToViewPort);
	}

	public void setTop(int value, int unit) {
		top = new PePosition(value, unit);
	}

	public void setTop(int value, int unit, boolean relativeToViewPort) {
		top = new PePosition(value, unit);
		__updateRvpState(RVP_TOP, relativeToViewPort);
	}

	public void setTop(int pixelValue) {
		top = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
	}

	public void setTop(int pixelValue, boolean relativeToViewPort) {
		top = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
		__updateRvpState(RVP_TOP, relativeToViewPort);
	}

	public void setTop(String value) {
		top = new PePosition(value);
	}

	public void setTop(String value, boolean relativeToViewPort) {
		top = new PePosition(value);
		__updateRvpState(RVP_TOP, relativeToViewPort);
	}

	public PePosition getTop() {
		return top;
	}

	public boolean isTopRelativeToViewPort() {
		return ((rvpState & RVP_TOP) != 0);
	}

	private PePosition top;

	public void setBottom(PePosition value) {
		bottom = value;
	}

	public void setBottom(PePosition value, boolean relativeToViewPort) {
		bottom = value;
		__updateRvpState(RVP_BOTTOM, relativeToViewPort);
	}

	public void setBottom(int value, int unit) {
		bottom = new PePosition(value, unit);
	}

	public void setBottom(int value, int unit, boolean relativeToViewPort) {
		bottom = new PePosition(value, unit);
		__updateRvpState(RVP_BOTTOM, relativeToViewPort);
	}

	public void setBottom(int pixelValue) {
		bottom = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
	}

	public void setBottom(int pixelValue, boolean relativeToViewPort) {
		bottom = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
		__updateRvpState(RVP_BOTTOM, relativeToViewPort);
	}

	public void setBottom(String value) {
		bottom = new PePosition(value);
	}

	public void setBottom(String value, boolean relativeToViewPort) {
		bottom = new PePosition(value);
		__updateRvpState(RVP_BOTTOM, relativeToViewPort);
	}

	public PePosition getBottom() {
		return bottom;
	}

	public boolean isBottomRelativeToViewPort() {
		return ((rvpState & RVP_BOTTOM) != 0);
	}

	private PePosition bottom;

	/**
	 * Stretch values carry no viewport flag, so no stretch overload takes relativeToViewPort.
	 */
	public void setStretchH(PePosition value) {
		stretchH = value;
	}

	public void setStretchH(int value, int unit) {
		stretchH = new PePosition(value, unit);
	}

	public void setStretchH(int pixelValue) {
		stretchH = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
	}

	public void setStretchH(String value) {
		stretchH = new PePosition(value);
	}

	public PePosition getStretchH() {
		return stretchH;
	}

	private PePosition stretchH;

	public void setStretchV(PePosition value) {
		stretchV = value;
	}

	public void setStretchV(int value, int unit) {
		stretchV = new PePosition(value, unit);
	}

	public void setStretchV(int pixelValue) {
		stretchV = new PePosition(pixelValue, PePosition.PIXEL_UNIT);
	}

	public void setStretchV(String value) {
		stretchV = new PePosition(value);
	}

	public PePosition getStretchV() {
		return stretchV;
	}

	private PePosition stretchV;

	/**
	 * Only keys present with a non-null value overwrite a field. Absent keys keep the current
	 * value, so reading into an object that is already in use merges rather than resets.
	 */
	@Override
	public void readData(Map<String, Object> data) {
		
		Object v = data.get("centerH");
		if (v != null) {
			centerH = CastUtils.castToInteger(v, null);
		}
		v = data.get("centerV");
		if (v != null) {
			centerV = CastUtils.castToInteger(v, null);
		}
		v = data.get("left");
		if (v != null) {
			// Each position value is handed to PePosition.fromObject as read, whatever its type.
			left = PePosition.fromObject(v);
		}
		v = data.get("right");
		if (v != null) {
			right = PePosition.fromObject(v);
		}
		v = data.get("top");
		if (v != null) {
			top = PePosition.fromObject(v);
		}
		v = data.get("bottom");
		if (v != null) {
			bottom = PePosition.fromObject(v);
		}
		v = data.get("stretchH");
		if (v != null) {
			stretchH = PePosition.fromObject(v);
		}
		v = data.get("stretchV");
		if (v != null) {
			stretchV = PePosition.fromObject(v);
		}
		
		// A non-numeric "rvp" value is ignored and the current mask stays; a number replaces the
		// whole mask rather than merging bits into it.
		v = data.get("rvp");
		if (v instanceof Number)
			rvpState = ((Number)v).intValue();
		
		
	}

	/**
	 * Builds a new LinkedHashMap on each call, so keys come out in the fixed order below and only
	 * set values appear.
	 */
	@Override
	public Map<String, Object> getData() {
		
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		
		if (centerH != null)
			data.put("centerH", centerH);
			
		if (centerV != null)
			data.put("centerV", centerV);
			
		if (left != null) 
			data.put("left", toJsonValue(left));
			
		if (right != null) 
			data.put("right", toJsonValue(right));
			
		if (top != null) 
			data.put("top", toJsonValue(top));
			
		if (bottom != null) 
			data.put("bottom", toJsonValue(bottom));
			
		if (stretchH != null) 
			data.put("stretchH", toJsonValue(stretchH));
			
		if (stretchV != null) 
			data.put("stretchV", toJsonValue(stretchV));
			
		// A zero mask is omitted, so a new object read back from this map keeps its initial mask
		// of zero.
		if (rvpState > 0)
			data.put("rvp", rvpState);
		
		return data;
	}
	
	/**
	 * For example, value 50 in PERCENTAGE_UNIT becomes "50%", and value 50 in PIXEL_UNIT stays the
	 * number 50.
	 */
	private Object toJsonValue(PePosition position) {
		// a percentage is written as a percentage string
		if (position.getUnit() == PePosition.PERCENTAGE_UNIT) {
			return position.getValue() + "%";
		} else {
			return position.getValue();
		}
	}

	/**
	 * The JSON text is the getData map, so it shows only the values that are set.
	 */
	@Override
	public String toString() {
		return JSON.encode(getData());
	}

}
