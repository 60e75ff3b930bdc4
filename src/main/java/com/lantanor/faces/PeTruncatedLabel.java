/*
 * Label that shows a word-truncated value but returns the full value from getFieldValue, showing
 * it as a hint when longer than the limit.
 */
package com.lantanor.faces;

import com.lantanor.faces.core.api.WidgetFormField;
import com.lantanor.util.StringUtils;

public class PeTruncatedLabel extends PeLabel implements WidgetFormField<String>
{
	private String completeFieldValue;
	private int truncateSize;

	public PeTruncatedLabel(Attributes attrs)
	{
		super(attrs);
		
		// Set a default truncate size based on the width of the label.
		this.truncateSize = attrs.getWidth().intValue() / 8;
	}	


	@Override
	public void setFieldValue(String value)
	{
		this.completeFieldValue = value;
		
		super.setFieldValue(StringUtils.truncateWords(value, this.truncateSize, "..."));
		
		if(value != null && value.length() > this.truncateSize)
		{
			setHint(this.completeFieldValue);
		}
		else
		{
			setHint("");
		}
	}	

	@Override
	public String getFieldValue()
	{
		return this.completeFieldValue;
	}
}
