package com.lantanor.faces.layouts.base;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

import java.util.Map;

/**	This is the base for simple linear layouts.
 * 	There are two basic properties the layout applies to the data:
 *
 * 	Horizontal alignment  - LEFT, CENTER, RIGHT or FILL
 *	Vertical alignment    - TOP, MIDDLE, BOTTOM or FILL
 *
 *  And three that may be used to adjust the layout behavior:
 *
 *  Reversed              - When on the layout processes the elements in opposite order
 *  Spacing               - Spacing between the elements
 *  Border                - Border width of the layout
 *
 */
public abstract class BoxLayout<E extends IPeLayoutData, T extends BoxLayout.Configuration> extends PeLayout<E, T>
{

	/**
	 * Alignment fields start null, meaning unset; getData writes only values that have been set.
	 */
	public static class Configuration extends PeLayout.Configuration
	{
		/** Spacing in pixels between each control */
		private int spacing = 0;

		/** Border in pixels of layout */
		private int border = 0;

		/** Horizontal alignment */
		private PeHorizontalAlignment alignX;

		/** Vertical alignment */
		private PeVerticalAlignment alignY;

		/** Reverse direction added */
		private boolean reversed;

		public Configuration()
		{
			super();
		}

		public int getSpacing() {
			return spacing;
		}

		public void setSpacing(int spacing) {
			this.spacing = spacing;
		}

		public void setHorizontalAlignment(PeHorizontalAlignment value)
		{
			this.alignX = value;
		}

		public PeHorizontalAlignment getHorizontalAlignment()
		{
			return this.alignX;
		}

		public void setVerticalAlignment(PeVerticalAlignment value)
		{
			this.alignY = value;
		}

		public PeVerticalAlignment getVerticalAlignment()
		{
			return this.alignY;
		}

		public void setReversed(boolean value)
		{
			this.reversed = value;
		}

		public boolean isReversed()
		{
			return this.reversed;
		}

		public void setBorderWidth(int borderWidth)
		{
			this.border = borderWidth;
		}

		public int getBorderWidth()
		{
			return this.border;
		}

		@Override
		public void readData(Map<String, Object> data)
		{
			Object v;

			super.readData(data);

			v = data.get("spacing");
			if(v instanceof Number) {
				// Negative spacing or border values are clamped to 0.
				setSpacing(Math.max(((Number) v).intValue(), 0));
			}

			v = data.get("border");
			if(v instanceof Number) {
				setBorderWidth(Math.max(((Number) v).intValue(), 0));
			}

			v = data.get("alignX");
			if(v instanceof String) {
				// from() with a null fallback means an unrecognised string clears the alignment
				// back to unset.
				setHorizontalAlignment(PeHorizontalAlignment.from((String) v, null));
			}

			v = data.get("alignY");
			if(v instanceof String) {
				setVerticalAlignment(PeVerticalAlignment.from((String) v, null));
			}

			v = data.get("reversed");
			if(v instanceof Boolean) {
				setReversed(((Boolean)v).booleanValue());
			}
		}

		@Override
		public Map<String, Object> getData()
		{
			Map<String, Object> data = super.getData();

			// Zero is the default and is omitted; readData clamps negatives, so only positive
			// values are written.
			if(this.spacing > 0) {
				data.put("spacing", this.spacing);
			}

			if(this.alignX != null) {
				data.put("alignX", this.alignX.toString());
			}

			if(this.alignY != null) {
				data.put("alignY", this.alignY.toString());
			}

			if(this.reversed) {
				data.put("reversed", this.reversed);
			}

			if(this.border > 0) {
				data.put("border", this.border);
			}

			return data;
		}
	}


	/**
	 * The setters below push changes keyed by name rather than altering the Configuration
	 * directly.
	 */
	public BoxLayout(PeComposite owner, T config)
	{
		super(owner, config);
	}

	public void setSpacing(int value)
	{
		push("spacing", value);
	}

	public void setBorderWidth(int value)
	{
		push("border", value);
	}

	public void setHorizontalAlignment(PeHorizontalAlignment value)
	{
		// Null is sent as LEFT, not as unset.
		push("alignX", value == null ? PeHorizontalAlignment.LEFT.toString() : value.toString());
	}

	public void setVerticalAlignment(PeVerticalAlignment value)
	{
		// Null is sent as TOP, not as unset.
		push("alignY", value == null ? PeVerticalAlignment.TOP.toString() : value.toString());
	}

	public void setReversed(boolean value)
	{
		push("reversed", value);
	}
}
