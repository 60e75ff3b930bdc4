package com.lantanor.faces.layouts.base;

import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.faces.structs.PeVerticalAlignment;

import java.util.HashMap;
import java.util.Map;

/**	Abstract base for layout data that has alignment information
 */
public abstract class AlignableData implements IPeLayoutData
{
	/**	Left alignment */
	public static final PeHorizontalAlignment LEFT		= PeHorizontalAlignment.LEFT;
	/**	Right alignment */
	public static final PeHorizontalAlignment RIGHT		= PeHorizontalAlignment.RIGHT;
	/**	Center alignment */
	public static final PeHorizontalAlignment CENTER	= PeHorizontalAlignment.CENTER;
	/**	Fill alignment (Fill X direction)*/
	public static final PeHorizontalAlignment FILL_X		= PeHorizontalAlignment.FILL;


	/**	Top alignment */
	public static final PeVerticalAlignment TOP			= PeVerticalAlignment.TOP;
	/**	Bottom alignment */
	public static final PeVerticalAlignment BOTTOM		= PeVerticalAlignment.BOTTOM;
	/**	Middle alignment */
	public static final PeVerticalAlignment MIDDLE		= PeVerticalAlignment.MIDDLE;
	/**	Fill alignment (Fill Y direction)*/
	public static final PeVerticalAlignment FILL_Y		= PeVerticalAlignment.FILL;

	public PeHorizontalAlignment horizontalAlignment;

	public PeVerticalAlignment verticalAlignment;

	private final PeHorizontalAlignment defaultHorizontalAlignment;
	private final PeVerticalAlignment defaultVerticalAlignment;

	/**
	 * Snapshots whatever configureDefaults() left in the fields as this instance's defaults;
	 * readData falls back to them and getData omits values equal to them.
	 */
	public AlignableData()
	{
		// Configures default values (Allowing override these between constructors)
		configureDefaults();
		// Must follow configureDefaults(): a subclass override that assigns the fields sets the
		// defaults captured here.
		defaultHorizontalAlignment	= this.horizontalAlignment;
		defaultVerticalAlignment 	= this.verticalAlignment;

	}

	/**
	 * Null arguments keep the configured default for that axis. The defaults stay those of
	 * configureDefaults(), not these arguments.
	 */
	public AlignableData(PeHorizontalAlignment horzAlign, PeVerticalAlignment vertAlign)
	{
		// Calling base constructor configuring defaults
		this();

		// Updates values with new data
		if(horzAlign != null) 						this.horizontalAlignment 	= horzAlign;
		if(vertAlign != null) 						this.verticalAlignment 		= vertAlign;
	}

	/**
	 * Override to change the defaults; it runs inside the base constructor, before subclass field
	 * initialisers.
	 */
	protected void configureDefaults()
	{
		this.horizontalAlignment 	= LEFT;
		this.verticalAlignment 		= TOP;
	}

	@Override // From interface: IPeLayoutData
	public void readData(Map<String, Object> data)
	{
		Object v;

		// Horizontal alignment
		v = data.get("alignX");
		// A missing or non-string "alignX" resets to the default rather than keeping the current
		// value.
		this.horizontalAlignment = v instanceof String ? PeHorizontalAlignment.from((String) v, this.defaultHorizontalAlignment) : this.defaultHorizontalAlignment;

		// Vertical alignment
		v = data.get("alignY");
		this.verticalAlignment = v instanceof String ? PeVerticalAlignment.from((String) v, this.defaultVerticalAlignment) : this.defaultVerticalAlignment;
	}

	@Override // From interface: IPeLayoutData
	public Map<String, Object> getData()
	{
		Map<String, Object> data = new HashMap<String, Object>();

		// Only non-default values are written, so reading the map back restores the same state.
		if(this.horizontalAlignment != null && ! this.defaultHorizontalAlignment.equals(this.horizontalAlignment))
		{
			data.put("alignX", this.horizontalAlignment.toString());
		}
		if(this.verticalAlignment != null && ! this.defaultVerticalAlignment.equals(this.verticalAlignment))
		{
			data.put("alignY", this.verticalAlignment.toString());
		}

		return data;
	}
}
