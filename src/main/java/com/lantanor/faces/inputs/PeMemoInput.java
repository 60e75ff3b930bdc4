package com.lantanor.faces.inputs;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.core.api.SimpleFormField;
import com.lantanor.util.StringUtils;

import java.util.Map;

/**
 * Attributes reuses the text-input attributes, but the component extends PeInput directly.
 */
public class PeMemoInput extends PeInput<PeMemoInput.Attributes> implements SimpleFormField<String> {
	static final long serialVersionUID = 1L;
	
	//################################ ATTRIBUTES ###############################
	
	public static class Attributes extends PeTextInput.Attributes {
		static final long serialVersionUID = 1L;
		Boolean hideScrollbars;
		
		 /**
		  * 
		  * @param hide whether to hide scrollbars, default is false
		  */
		public void setHideScrollbars(Boolean hide) {
			 this.hideScrollbars = hide;
		 }
		
		 public boolean isHideScrollbars() {
			 return (hideScrollbars == null) ? false : hideScrollbars;			 
		 }
		
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
			
			Object v = data.get("hideScrollbars");
			if (v instanceof Boolean) {
				hideScrollbars = (Boolean) v;
			}
		}
		
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			// Only a true value is sent; false or unset leaves the client default.
			if (Boolean.TRUE.equals(hideScrollbars)) {
				data.put("hideScrollbars", hideScrollbars);
			}
		}
	}
	
	
	public PeMemoInput() {
		this(null);
	}
	
	
	public PeMemoInput(Attributes attrs) {
		super(attrs);
	}
	
	
	@Override
	protected void create(Attributes attrs) {
		// Pushes the creation message itself before the base create, so createInput stays empty
		// here.
		FacesHack.response(this).pushNew(getId(), "MemoInput", attrs);
		super.create(attrs);	
	}

	
	//############################ PUBLIC METHODS ###############################
	
	@Override
	protected Object adaptValue(Object v) {
		return StringUtils.castToString(v, null);
	}
	
	
	/**
	 * Sets a new value for the field and fires the value-changed event.
	 * @param value String
	 */
	 public void setValue(String value) {
		 // The null third argument makes forceRawValue send a plain "value" without a display
		 // form.
		 super.setRawValue(value, null, true);
	 }
	 
	 
	/**
	 * Sets a new value for the field without firing the value-changed event.
	 * @param value String
	 */
	public void setValueSilently(String value) {
		super.setRawValue(value, null, false);
	}
	 
	 
	/**
	 * Gets the value from the field input.
	 * @return value String
	 */
	public String getValue() {
		return (String) super.getRawValue();
	}

	@Override
	public String getFieldValue() {
		return getValue();
	}

	@Override
	public void setFieldValue(String fieldValue) {
		setValue(fieldValue);
	}

	@Override
	public void clearFieldValue() {
		// Clearing sets an empty string, not null, and fires VALUE_CHANGED if the value changes.
		setFieldValue("");
	}


	@Override
	public Class<String> getTypeClass() {
		return String.class;
	}
}
