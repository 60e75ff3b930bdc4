/*
 * Per-widget data for a table layout. It holds margins, a row and column position, spans that
 * default to 1, and two alignment fields, and getData adds the margins, position and spans to the
 * parent's map.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.AlignableData;
import com.lantanor.faces.structs.PeHorizontalAlignment;

import java.util.Map;

public class PeTableData extends AlignableData {
	public int marginTop;
	public int marginLeft;
	public int marginBottom;
	public int marginRight;
	public int column;
	public int row;
	/**
	 * Spans start at 1, so one cell is taken unless they are set higher.
	 */
	public int colSpan = 1;
	public int rowSpan = 1;
	public PeHorizontalAlignment alignX;
	public PeHorizontalAlignment alignY;

	/**
	 * Get map based configuration for user interface.
	 *
	 * @return hash map of configuration.
	 */
	@Override
	public Map<String, Object> getData() {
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
		// Position and span are added when within range. Row and column default to 0 and are
		// therefore always written unless they are set negative, and a span below 1 is left out.
		if (column >= 0) {
			data.put("column", column);
		}
		if (row >= 0) {
			data.put("row", row);
		}
		if (colSpan >= 1) {
			data.put("colSpan", colSpan);
		}
		if (rowSpan >= 1) {
			data.put("rowSpan", rowSpan);
		}

		return data;
	}
}
