/*
 * Adds a fixed width and height, or grab amounts, to aligned layout data, with -1 meaning unset.
 * For each axis, readData keeps fixed size and grab apart by resetting the other field. Grab is
 * read after the fixed size, so {width: 100, grabWidth: 0.5} ends with width -1 and grabWidth 0.5.
 * Absent keys keep the current sizes. getData writes only values of 0 or more, and toJSON
 * serializes that map.
 */
package com.lantanor.faces.layouts.base;

import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;
import com.lantanor.util.JSONUtils;

import java.util.Map;

public abstract class SizeableData extends AlignableData
{
	public double grabHeight = -1.0;

	public double grabWidth = -1.0;

	public int height = -1;

	public int width = -1;

	public SizeableData()
	{
		super();
	}

	public SizeableData(PeHorizontalAlignment horzAlign, PeVerticalAlignment vertAlign)
	{
		super(horzAlign, vertAlign);
	}

	@Override // From interface: IPeLayoutData
	public void readData(Map<String, Object> data)
	{
		Object v;

		super.readData(data);

		v = data.get("width");
		if(v instanceof Number) {
			this.width = ((Number) v).intValue();
			this.grabWidth = -1;
		}

		v = data.get("height");
		if(v instanceof Number) {
			this.height = ((Number) v).intValue();
			this.grabHeight = -1;
		}

		v = data.get("grabWidth");
		if(v instanceof Number) {
			this.grabWidth = ((Number) v).doubleValue();
			this.width = -1;
		}

		v = data.get("grabHeight");
		if(v instanceof Number) {
			this.grabHeight = ((Number) v).doubleValue();
			this.height = -1;
		}
	}

	@Override
	public Map<String, Object> getData()
	{
		final Map<String, Object> data = super.getData();

		if(this.grabHeight >= 0.0) {
			data.put("grabHeight", this.grabHeight);
		}
		if(this.height >= 0) {
			data.put("height", this.height);
		}

		if(this.grabWidth >= 0.0) {
			data.put("grabWidth", this.grabWidth);
		}
		if(this.width >= 0) {
			data.put("width", this.width);
		}
		return data;
	}

	public String toJSON() {
		return JSONUtils.serialize(getData());
	}
}
