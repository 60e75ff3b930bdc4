/*
 * Models a single radio button whose state is a Boolean, with attributes for text, font, group
 * name and the objects that stand for the checked and unchecked states. Creation announces a
 * "RadioInput", then fills in the true and false objects and the initial unchecked value before
 * calling super.create. Both client data and adapted values go through convertToBoolean.
 */
package com.lantanor.faces.inputs;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.core.IPeFont;
import com.lantanor.faces.core.api.SimpleFormField;

import java.util.Map;

public class PeRadioInput extends PeInput<PeRadioInput.Attributes> implements SimpleFormField<Boolean> {

	static final long serialVersionUID = 1L;

	public static class Attributes extends PeInput.Attributes
	{
		String text;
		IPeFont textFont;
		Boolean value;
		Object trueValue;
		Object falseValue;
		String groupName;

		@Override
		public Object getRawValue() {
			return value;
		}

		public void setText(String value) {
			this.text = value;
		}

		public String getText() {
			return text;
		}

		public final void setTextFont(IPeFont name) {
			this.textFont = name;
		}


		public void setValue(Boolean checked) {
			this.value = checked;
		}

		/**
		 * Null reads as unchecked.
		 */
		public boolean getValue() {
			return (value != null) ? value.booleanValue() : false;
		}

		public void setTrueValue(Object value) {
			this.trueValue = value;
		}

		public void setFalseValue(Object value) {
			this.falseValue = value;
		}

		public void setGroupName(String name) {
			this.groupName = name;
		}

		/**
		 * A present value is converted with convertToBoolean; a group name is taken only when it
		 * is a String.
		 */
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
			Object v = data.get("value");
			if (v != null) {
				this.value = convertToBoolean(v);
			}
			v = data.get("groupName");
			if (v instanceof String) {
				groupName = (String)v;
			}
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			if (text != null)
				data.put("text", text);
			if (textFont != null)
				data.put("textFont", textFont.getId());
			// Only a checked state is written, so both unchecked and unset leave "value" out.
			if (Boolean.TRUE.equals(value))
				data.put("value", value);
			if (this.groupName != null)
				data.put("groupName", this.groupName);
		}
	}
	
	@SuppressWarnings("serial")
	public PeRadioInput(String plabel) {
		this(new Attributes() {
			{
				setLabel(plabel);				
			}
		});
	}

	@SuppressWarnings("serial")
	public PeRadioInput(String plabel, Boolean pchecked ) {
		this(new Attributes() {
			{
				setLabel(plabel);
				setValue(pchecked);
			}
		});
	}

	public PeRadioInput(Attributes attrs) {
		super(attrs);		
	}
	
	private Object trueValue;
	private Object falseValue;
	
	/**
	 * The creation message is queued before the defaults below are applied. Missing true and false
	 * objects default to Boolean.TRUE and Boolean.FALSE, and an unset value starts as the false
	 * object.
	 */
	@Override
	protected void create(Attributes attrs) {
		FacesHack.response(this).pushNew(getId(), "RadioInput", attrs);
		if (attrs != null) {
			this.trueValue = attrs.trueValue;
			this.falseValue = attrs.falseValue;
		}
		if (this.trueValue == null) {
			this.trueValue = Boolean.TRUE;
		}
		if (this.falseValue == null) {
			this.falseValue = Boolean.FALSE;			
		}
		if (value == null) {
			value = this.falseValue;
		}
		super.create(attrs);
	}
	
	/**
	 * Numbers are false only when exactly zero. Strings are true only for "true" in any letter
	 * case. Other types, and null, give null.
	 */
	private static Boolean convertToBoolean(Object value) {
		if (value instanceof Boolean)
			return (Boolean)value;
		else if (value instanceof Number)
			return ((Number)value).doubleValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
		else if (value instanceof String)
			return ((String)value).equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE;
		return null;
	}

	@Override
	protected Object adaptValue(Object value) {
		return convertToBoolean(value);
	}
	
	public final void setText(String text) {
		FacesHack.response(this).push(this.getId(), "text", text);
	}
	
	/**
	 * A null font sends a null id to the client.
	 */
	public final void setTextFont(IPeFont font) {
		String id = (font == null) ? null : font.getId();
		FacesHack.response(this).push(this.getId(), "textFont", id);
	}
	
	public void setValue(Boolean value) {
		super.setRawValue(value, null, true);
	}

	/**
	 * Same as setValue but with the raw-value flag false.
	 */
	public void setValueSilently(Boolean value) {
		super.setRawValue(value, null, false);
	}

	public void setTrueValue(Object value) { 
		this.trueValue = value;
	}
	
	public Object getTrueValue() {
		return this.trueValue;
	}
	
	public void setFalseValue(Object value) {
		this.falseValue = value;
	}
	
	public Object getFalseValue() {
		return this.falseValue;		
	}

	/**
	 * A null raw value reads as FALSE.
	 */
	public Boolean getValue() {		
		Boolean value = (Boolean)super.getRawValue();
		return (value == null) ? Boolean.FALSE : value;
	}
	
	@Override
	public Boolean getFieldValue() {
		return getValue();
	}

	@Override
	public void setFieldValue(Boolean value) {
		setValue(value);
	}

	/**
	 * Clearing unchecks the button rather than storing null.
	 */
	@Override
	public void clearFieldValue() {
		setFieldValue(Boolean.FALSE);
	}

	@Override
	public Class<Boolean> getTypeClass() {
		return Boolean.class;
	}	
}
