/*
 * Holds a cell layout's horizontal spacing, vertical spacing and border width, and moves them to
 * and from a key/value map. Each setter turns null or negative input into 0, so the stored values
 * are never negative. readData applies "spacing" to both axes first, then lets "spacingX" and
 * "spacingY" override it, so {spacing: 4, spacingX: 8} gives 8 across and 4 down. Keys missing
 * from the map leave the current values unchanged, and getData leaves out any value of 0. The
 * layout's own setters instead pass single values to push under the keys "hspacing", "vspacing",
 * "hgrab", "vgrab" and "borderwidth".
 */
package com.lantanor.faces.layouts.base;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.core.IPeLayoutData;

import java.util.Map;

public abstract class CellLayout<E extends IPeLayoutData, T extends CellLayout.Configuration> extends PeLayout<E, T>
{
	public static abstract class Configuration extends PeLayout.Configuration
	{
		private int horizontalSpacing;

		private int verticalSpacing;

		private int borderWidth;


		public Configuration()
		{
			super();
		}

		/**
		 * Sets both axes through their clamping setters, so null gives 0 spacing on both.
		 */
		public void setSpacing(Integer value)
		{
			setHorizontalSpacing(value);
			setVerticalSpacing(value);
		}

		public int getHorizontalSpacing()
		{
			return this.horizontalSpacing;
		}

		public void setHorizontalSpacing(Integer value)
		{
			if(value == null || value < 0)
			{
				this.horizontalSpacing = 0;
			}
			else
			{
				this.horizontalSpacing = value;
			}
		}

		public int getVerticalSpacing()
		{
			return this.verticalSpacing;
		}

		public void setVerticalSpacing(Integer value)
		{
			if(value == null || value < 0)
			{
				this.verticalSpacing = 0;
			}
			else
			{
				this.verticalSpacing = value;
			}
		}

		public void setBorderWidth(Integer value)
		{
			if(value == null || value < 0)
			{
				this.borderWidth = 0;
			}
			else
			{
				this.borderWidth = value;
			}
		}

		public int getBorderWidth()
		{
			return this.borderWidth;
		}

		@Override
		public void readData(Map<String, Object> data)
		{
			Object v;

			super.readData(data);

			// getData writes equal spacings once as "spacing", others as "spacingX" and "spacingY".
			v = data.get("spacing");
			if(v instanceof Number) {
				setHorizontalSpacing(((Number) v).intValue());
				setVerticalSpacing(((Number) v).intValue());
			}

			v = data.get("spacingX");
			if(v instanceof Number) {
				setHorizontalSpacing(((Number) v).intValue());
			}

			v = data.get("spacingY");
			if(v instanceof Number) {
				setVerticalSpacing(((Number) v).intValue());
			}

			v = data.get("border");
			if(v instanceof Number) {
				setBorderWidth(((Number) v).intValue());
			}
		}

		@Override
		public Map<String, Object> getData()
		{
			Map<String, Object> data = super.getData();

			// Equal values are written once, and two zeros write nothing. With 8 across and 0
			// down, only "spacingX" is written.
			if(this.horizontalSpacing == this.verticalSpacing)
			{
				if(this.horizontalSpacing > 0) {
					data.put("spacing", this.horizontalSpacing);
				}
			}
			else
			{
				if(this.horizontalSpacing > 0) {
					data.put("spacingX", this.horizontalSpacing);
				}
				if(this.verticalSpacing > 0) {
					data.put("spacingY", this.verticalSpacing);
				}
			}

			if(this.borderWidth > 0) {
				data.put("border", this.borderWidth);
			}

			return data;
		}
	}

	public CellLayout(PeComposite owner, T config)
	{
		super(owner, config);
	}

	public void setHorizontalSpacing(int value)
	{
		push("hspacing", value);
	}

	public void setVerticalSpacing(int value)
	{
		push("vspacing", value);
	}

	public void setGrabHorizontalSpace(boolean value)
    {
        push("hgrab", value);
    }

	public void setGrabVerticalSpace(boolean value)
    {
        push("vgrab", value);
    }

	public void setBorderWidth(int value)
	{
		push("borderwidth", value);
	}
}
