/*
 * Models a numeric input field whose settings live in a serializable Attributes bag. The bag is
 * sent to the client once at creation, and later changes go out as separate property pushes. On
 * creation, create announces a "NumberInput" with the attribute map, which writeData fills only
 * with the properties that were set. Values coming from the field pass through adaptValue, which
 * turns any number or numeric string into a Double. SimpleFormField access goes through getValue
 * and setValue, which store the value through the inherited raw-value methods.
 */
package com.lantanor.faces.inputs;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.core.api.SimpleFormField;
import com.lantanor.util.T10NumberUtils;

import java.util.Map;

public class PeNumberInput extends PeInput<PeNumberInput.Attributes> implements SimpleFormField<Double> {

	static final long serialVersionUID = 1L;
	public static class Attributes extends PeInput.Attributes {

		static final long serialVersionUID = 1L;

		/**
		 * Unset fields stay null so writeData can skip them; the getters below substitute defaults
		 * instead.
		 */
		Double value;
		Integer minLength;
		Integer maxLength;
		String minLengthHint;
		String maxLengthHint;
		Boolean allowDecimals;
		Character decimalSeparator;
		Integer decimalPrecision;
		Boolean allowNegative;
		Double minValue;
		Double maxValue;
		String minHint;
		String maxHint;
		String nanHint;
		String baseChars;

		@Override
		public Object getRawValue() {
			return value;
		}

		public void setValue(Double number) {
			this.value = number;
		}

		public Double getValue() {
			return value;
		}

		public void setMinLength(Integer length) {
			this.minLength = length;
		}

		public void setMinLength(Integer length, String message) {
			this.minLength = length;
			this.minLengthHint = message;
		}

		/**
		 * Null means unset and reads as 0, so there is no lower length bound.
		 */
		public int getMinLength() {
			return (minLength == null) ? 0 : minLength;
		}

		public void setMaxLength(Integer length) {
			this.maxLength = length;
		}

		public void setMaxLength(Integer length, String hint) {
			this.maxLength = length;
			this.maxLengthHint = hint;
		}

		/**
		 * Null reads as Integer.MAX_VALUE, meaning no upper length bound.
		 */
		public int getMaxLength() {
			return (maxLength == null) ? Integer.MAX_VALUE : maxLength;
		}

		public void setMinLengthHint(String text) {
			minLengthHint = text;
		}

		public String getMinLengthHint() {
			return minLengthHint;
		}

		public void setMaxLengthHint(String text) {
			maxLengthHint = text;
		}

		public String getMaxLengthHint() {
			return maxLengthHint;
		}

		public void setAllowDecimals(Boolean allow) {
			this.allowDecimals = allow;
		}

		/**
		 * Null reads as true, so decimals are allowed unless explicitly turned off.
		 */
		public boolean getAllowDecimals() {
			return (allowDecimals == null) ? true : allowDecimals;
		}

		public void setDecimalSeparator(Character separator) {
			this.decimalSeparator = separator;
		}

		public char getDecimalSeparator() {
			// Null reads as '.', the default decimal separator.
			return (decimalSeparator == null) ? '.' : decimalSeparator;
		}

		public void setDecimalPrecision(Integer value) {
			this.decimalPrecision = value;
		}

		public Integer getDecimalPrecision() {
			return decimalPrecision;
		}

		public void setAllowNegative(Boolean allow) {
			this.allowNegative = allow;
		}

		public Boolean getAllowNegative() {
			return this.allowNegative;
		}

		public void setMinValue(Double value) {
			this.minValue = value;
		}

		/**
		 * Null reads as negative infinity, so any finite value passes a minimum check.
		 */
		public double getMinValue() {
			return (minValue == null) ? Double.NEGATIVE_INFINITY : minValue;
		}

		public void setMaxValue(Double value) {
			this.maxValue = value;
		}

		/**
		 * Null reads as positive infinity, the open-ended maximum.
		 */
		public double getMaxValue() {
			return (maxValue == null) ? Double.POSITIVE_INFINITY : maxValue;
		}

		public void setMinHint(String text) {
			this.minHint = text;
		}

		public String getMinHint() {
			return minHint;
		}

		public void setMaxHint(String text) {
			this.maxHint = text;
		}

		public String getMaxHint() {
			return maxHint;
		}

		public void setNanHint(String value) {
			this.nanHint = value;
		}

		public String getNanHint() {
			return nanHint;
		}

		public void setBaseChars(String value) {
			this.baseChars = value;
		}

		public String getBaseChars() {
			return baseChars;
		}

		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
		}

		/**
		 * Writes only the non-null properties. A limit without a hint goes under its plain key
		 * with the bare value. A limit with a hint goes under the key with suffix "1" as a
		 * two-element array of limit and hint, e.g. maxValue 10.0 with hint "too big" becomes
		 * "maxValue1" -> [10.0, "too big"].
		 */
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			if (value != null)
				data.put("value", value);

			if (minLength != null) {
				data.put("minLength", minLength);
				if (minLengthHint == null)
					data.put("minLength", minLength);
				else
					data.put("minLength1", new Object[] { minLength, minLengthHint });
			}

			if (maxLength != null) {
				if (maxLengthHint == null)
					data.put("maxLength", maxLength);
				else
					data.put("maxLength1", new Object[] { maxLength, maxLengthHint });
			}

			if (minValue != null) {
				if (minHint == null)
					data.put("minValue", minValue);
				else
					data.put("minValue1", new Object[] { minValue, minHint });
			}

			if (maxValue != null) {
				if (maxHint == null)
					data.put("maxValue", maxValue);
				else
					data.put("maxValue1", new Object[] { maxValue, maxHint });
			}

			if (allowDecimals != null)
				data.put("allowDecimals", allowDecimals);

			if (decimalSeparator != null)
				data.put("decimalSeparator", decimalSeparator);

			if (decimalPrecision != null)
				data.put("decimalPrecision", decimalPrecision);

			if (allowNegative != null)
				data.put("allowNegative", allowNegative);

			if (nanHint != null)
				data.put("nanHint", nanHint);

			if (baseChars != null)
				data.put("baseChars", baseChars);
		}
	}

	public PeNumberInput() {
		this((Attributes)null);
	}

	public PeNumberInput(Attributes attrs) {
		super(attrs);
	}

	/**
	 * The "NumberInput" creation message is queued before super.create runs.
	 */
	@Override
	protected void create(Attributes attrs) {
		FacesHack.response(this).pushNew(getId(), "NumberInput", attrs);
		super.create(attrs);
	}

	/**
	 * Doubles pass through unchanged and other Number types are widened with doubleValue. Strings
	 * are parsed, so unparseable text throws NumberFormatException. Anything else, including null,
	 * yields null.
	 */
	private static Double convertToDouble(Object value) {
		if (value instanceof Double)
			return (Double)value;
		else if (value instanceof Number)
			return ((Number)value).doubleValue();
		else if (value instanceof String)
			return new Double(( String)value);
		return null;
	}

	@Override
	protected Object adaptValue(Object value) {
		return convertToDouble(value);
	}

	/**
	 * Stores the value through the inherited raw-value setter with the flag true; setValueSilently
	 * makes the same call with the flag false.
	 */
	public void setValue(Double value) {
		super.setRawValue(value, null, true);
	}

	public void setValueSilently(Double value) {
		super.setRawValue(value, null, false);
	}

	public Double getValue() {
		return (Double)super.getRawValue();
	}

	/**
	 * These component-level setters keep no local state; each one only queues one named property
	 * update for this component's id on the current response.
	 */
	public void setMinLength(Integer length) {
		FacesHack.response(this).push(getId(), "minLength", length);
	}

	public void setMaxLength(Integer length) {
		FacesHack.response(this).push(getId(), "maxLength", length);
	}

	public void setMinLengthHint(String text) {
		FacesHack.response(this).push(getId(), "minLengthHint", text);
	}

	public void setMaxLengthHint(String text) {
		FacesHack.response(this).push(getId(), "maxLengthHint", text);
	}

	public void setAllowDecimals(Boolean allow) {
		FacesHack.response(this).push(getId(), "allowDecimals", allow);
	}

	public void setDecimalSeparator(Character separator) {
		FacesHack.response(this).push(getId(), "decimalSeparator", separator);
	}

	public void setAllowNegative(Boolean allow) {
		FacesHack.response(this).push(getId(), "allowNegative", allow);
	}

	public void setMinValue(Double value) {
		FacesHack.response(this).push(getId(), "minValue", value);
	}

	public void setMaxValue(Double value) {
		FacesHack.response(this).push(getId(), "maxValue", value);
	}

	public void setMinHint(String text) {
		FacesHack.response(this).push(getId(), "minHint", text);
	}

	public void setMaxHint(String text) {
		FacesHack.response(this).push(getId(), "maxHint", text);
	}

	public void setNanHint(String value) {
		FacesHack.response(this).push(getId(), "nanHint", value);
	}

	@Override
	public Double getFieldValue() {
		return getValue();
	}

	@Override
	public void setFieldValue(Double value) {
		// Passes the value through castToDouble with a null fallback before storing it.
		setValue(T10NumberUtils.castToDouble(value, null));
	}

	@Override
	public void clearFieldValue() {
		// Clearing sets the value to null rather than to zero.
		setFieldValue(null);
	}

	@Override
	public Class<Double> getTypeClass() {
		return Double.class;
	}
}
