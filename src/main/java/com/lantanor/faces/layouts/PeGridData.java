/*
 * Grid cell data that adds column and row spans and indents to the size and alignment from
 * SizeableData. It reads and writes them with the keys spanX, spanY, indentX and indentY.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.SizeableData;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

import java.util.Map;

public class PeGridData extends SizeableData {
	
	public PeGridData() {
		super();
	}
	
	public PeGridData(PeHorizontalAlignment horzAlign, PeVerticalAlignment vertAlign) {
		super(horzAlign, vertAlign);
	}
	
    /**
     * Spans default to 1 and are kept at 1 or more when read; getData writes them only when above
     * 1.
     */
    public int horizontalSpan = 1;

    public int verticalSpan = 1;

    public int horizontalIdent = 0;
    
    public int verticalIdent = 0;
    
	@Override
	public void readData(Map<String, Object> data) {
		super.readData(data);
		
		// Reads the keys getData writes; keep both sides aligned when changing keys.
		Object v = data.get("spanX");
		if (v instanceof Number) {
			// A span of 0 or -3 read from the map is raised to 1.
			horizontalSpan = Math.max(((Number)v).intValue(), 1);
		}
		v = data.get("spanY");
		if (v instanceof Number) {
			verticalSpan = Math.max(((Number)v).intValue(), 1);
		}
		v = data.get("indentX");
		if (v instanceof Number) {
			// Indents are not clamped; negative values are kept and written back, since getData
			// omits only zero.
			horizontalIdent = ((Number)v).intValue();
		}
		v = data.get("indentY");
		if (v instanceof Number) {
			verticalIdent = ((Number)v).intValue();
		}
		
	}
	
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> data = super.getData();
		if (horizontalSpan > 1)
			data.put("spanX", horizontalSpan);
		if (verticalSpan > 1) 
			data.put("spanY",verticalSpan);
		if (horizontalIdent != 0) 
			data.put("indentX", horizontalIdent);
		if (verticalIdent != 0) 
			data.put("indentY",verticalIdent);
		return data;
	}

}
