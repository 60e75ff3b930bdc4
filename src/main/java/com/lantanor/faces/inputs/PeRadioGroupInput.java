/*
 * Models a group of radio options whose selected state is held as an integer index, while callers
 * work with typed option keys. Every key is normalized by convertValue to one Type, so lookups
 * always compare converted values. Attributes collects options, type and the initial selection
 * before creation. createInput then takes over the type and the same values list and announces a
 * "RadioGroupInput". After that, option and selection changes update the local values list and
 * push matching messages, and prepareEvent turns index-based change events into events that carry
 * both the indexes and the mapped keys.
 */
package com.lantanor.faces.inputs;

import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.util.StringUtils;
import com.lantanor.util.T10NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeRadioGroupInput extends PeInput<PeRadioGroupInput.Attributes> {

	static final long serialVersionUID = 1L;

	public enum Type { BYTE, SHORT, INTEGER, LONG, FLOAT, DOUBLE, CHARACTER, STRING };

	public enum Orientation { HORIZONTAL, VERTICAL };
	
	/**
	 * Constant aliases for the two Orientation enum values.
	 */
	public final static Orientation ORIENTATION_HORIZONTAL = Orientation.HORIZONTAL;
	public final static Orientation ORIENTATION_VERTICAL = Orientation.VERTICAL;
	
	public static class Attributes extends PeInput.Attributes
	{
		static final long serialVersionUID = 1L;

		private Integer limit;
		private Orientation orientation;
		private List<String> radioLabels;
		private List<Object> radioValues;
		/**
		 * Defaults to STRING; every key stored in radioValues has been converted to this type.
		 */
		private Type type = Type.STRING;
		private Integer selectedIndex;
		
		/**
		 * Null falls back to STRING. Any options already added are reconverted in place, so later
		 * lookups by key compare like with like.
		 */
		public void setType(Type type) {			
			this.type = (type == null) ? Type.STRING : type;
			if (radioValues != null) {
				int iSize = radioValues.size();
				for(int i=0; i<iSize; ++i) {
					radioValues.set(i, convertValue(this.type, radioValues.get(i)));
				}
			}
		}
		
		public Type getType() {
			return this.type;
		}
		
		public void setOrientation(Orientation value) {
			this.orientation = value;
		}
		
		public Orientation getOrientation() {
			return this.orientation;
		}
		
		public void setRowOrColumnLimit(Integer limit) {
			this.limit = limit;
		}
		
		public Integer getRowOrColumnLimit() {
			return this.limit;
		}

		/**
		 * Labels and values are appended in lockstep, so the same position in both lists describes
		 * one option.
		 */
		public void addOption(Object key, String label) {
			if (this.radioLabels == null) {
				this.radioLabels = new ArrayList<String>();
			}	
			
			if (this.radioValues == null) {
				this.radioValues = new ArrayList<Object>();
			}
			
			this.radioLabels.add(label);
			this.radioValues.add(convertValue(this.type, key));
		}
		
		/**
		 * Resets the selection first. A negative index, or one at or beyond the option count,
		 * leaves it null; e.g. with three options, index 5 gives null while 2 is kept. The size of
		 * the value list decides, and the label list is consulted only when no values exist.
		 */
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = null;
			if (selectedIndex >= 0) {
				if (this.radioValues != null) {
					this.selectedIndex = (selectedIndex < this.radioValues.size()) ? Integer.valueOf(selectedIndex) : null;
				} else if (this.radioLabels != null) {
					this.selectedIndex = (selectedIndex < this.radioLabels.size()) ? Integer.valueOf(selectedIndex) : null;
				}
			}

		}
		
		/**
		 * Selects the position of the converted key, or clears the selection when the key is
		 * absent; with no options this does nothing.
		 */
		public void setValue(Object key) {
			if (this.radioValues != null) {
				key = convertValue(this.type, key);			
				int index = this.radioValues.indexOf(key);
				if (index != -1) {
					this.selectedIndex = index;
				} else {
					this.selectedIndex = null;
				}
			}
		}
		
		/**
		 * The selection is written as its index, and only when values exist; the orientation goes
		 * out as its enum ordinal.
		 */
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			if (limit != null)
				data.put("limit", limit);
			if (orientation != null)
				data.put("orientation", orientation.ordinal());
			if ((radioLabels != null) && (!radioLabels.isEmpty()))
				data.put("options", radioLabels);
			if ((selectedIndex != null) && (radioValues != null))
				data.put("value", selectedIndex);					
		}
		
		@Override
		public Integer getRawValue() {
			return selectedIndex;
		}
	}

	@SuppressWarnings("serial")
	public PeRadioGroupInput(final String alias, final String title) {

		this(new Attributes() {
			{
				setAlias(alias);
				setLabel(title);
			}
		});
	}

	@SuppressWarnings("serial")
	public PeRadioGroupInput(final String title) {
		this(new Attributes() {
			{
				setLabel(title);
			}
		});
	}

	public PeRadioGroupInput(Attributes attrs) {
		super(attrs);
	}
	
	/**
	 * Mirrors the attributes' type and values once createInput has run; the list is the same
	 * object the attributes hold.
	 */
	private Type type;
	private List<Object> radioValues;
	
	@Override
	protected void createInput(Attributes attrs) {
		// The inherited value takes the selected index from the attributes, or null when none was
		// set.
		if (attrs != null) {
			this.type = attrs.getType();
			this.radioValues = attrs.radioValues;
			this.value = attrs.getRawValue(); 
		}		
		if (this.type == null) {
			this.type = Type.STRING;
		}
		if (this.radioValues == null) {
			this.radioValues = new ArrayList<Object>();
		}
		
		FacesHack.response(this).pushNew(this.getId(), "RadioGroupInput", attrs);		
	}

	/**
	 * Client values are indexes, so any number is narrowed to an int and anything else becomes
	 * null.
	 */
	@Override
	protected Object adaptValue(Object value) {
		if (value instanceof Number) {
			return((Number) value).intValue();
		}				
		return null;
	}
		
	private static Object convertValue(Type type, Object value) {
		switch(type) {
		case BYTE: return T10NumberUtils.castToByte(value, null);		
		case SHORT: return T10NumberUtils.castToShort(value, null);		
		case INTEGER: return T10NumberUtils.castToInteger(value, null);		
		case LONG: return T10NumberUtils.castToLong(value, null);		
		case FLOAT: return T10NumberUtils.castToFloat(value, null);		
		case DOUBLE: return T10NumberUtils.castToDouble(value, null);		
		case CHARACTER: return StringUtils.castToCharacter(value);		
		case STRING: return StringUtils.castToString(value);	
		}
		return null;
	}
		
	public void setOrientation(Orientation orientation) {
		if (orientation != null) { 
			FacesHack.response(this).push(this.getId(), "orientation", orientation.ordinal());
		}
	}	
	
	/**
	 * Replaces all option keys and sends the new labels. Passing null clears every option and
	 * pushes a null label list.
	 */
	public void setOptions(Map<Object, String> options) {
		Object oldValue = this.getValue();
		this.radioValues.clear();
		List<String> labels = null;
		if (options != null) {			
			labels = new ArrayList<String>(options.size());
			for(Map.Entry<Object, String> entry : options.entrySet()) {				
				this.radioValues.add(convertValue(this.type, entry.getKey()));
				labels.add(entry.getValue());
			}
		}				
		
		// The stored index survives while it is still in range, so that position now maps to the
		// new key. If it falls past the end, the selection becomes -1.
		int selectedIndex = this.getSelectedIndex();
		if (selectedIndex >= this.radioValues.size()) {
			this.value = -1;
		}
		
		Object newValue = this.getValue();
		// An event fires only when something was selected before and the key at that position
		// changed, e.g. old options {a,b} with index 1 and new options {x,y} fires b -> y.
		if ((oldValue != null) && (!oldValue.equals(newValue))) {			
			PeEventObject event = new PeEventObject(this);
			event.setObject("oldIndex", selectedIndex);
			event.setObject("oldValue", oldValue);
			event.setObject("newIndex", this.value);
			event.setObject("newValue", newValue);			
			fireEvent(VALUE_CHANGED, event);
		}		
		FacesHack.response(this).push(this.getId(), "options", labels);				
	}
				
	/**
	 * A null key makes the label itself the stored value, so the option can later be found by its
	 * label.
	 */
	public void addOption(Object key, String label) {
		if (key != null) {
			this.radioValues.add(convertValue(this.type, key));
		} else {
			this.radioValues.add(label);
		}
		FacesHack.response(this).push(this.getId(), "option", label);
	}
	
	/**
	 * Only pushes the new label to the client; the keys list is untouched.
	 */
	public void setOptionLabel(int index, String text) {
		FacesHack.response(this).push(this.getId(), "optionLabel", new Object[]{index, text});
	}
	
	public void setOptionLabel(Object key, String text) {
		int index = this.radioValues.indexOf(convertValue(this.type, key));
		if (index > -1) {
			this.setOptionLabel(index, text);
		}
	}
	
	/**
	 * Out-of-range indexes are ignored. When the removed option sat at or before the selected one,
	 * the selection is cleared to -1 and a change event fires. This includes the case where the
	 * selected option only shifted position.
	 */
	public void removeOption(int index) {
		if ((index > -1) && (index < this.radioValues.size())) {
			Object oldValue = this.getValue();
			FacesHack.response(this).push(this.getId(), "removeOption", index);
			this.radioValues.remove(index);
			if (this.getSelectedIndex() >= index) {
				PeEventObject event = new PeEventObject(this);
				event.setInteger("oldIndex", this.getSelectedIndex());
				event.setObject("oldValue", oldValue);
												
				this.value = -1;
				event.setInteger("newIndex", -1);
				event.setObject("newValue", null);	
					
				fireEvent(VALUE_CHANGED, event);					
			}
		}
	}
	
	public void removeOption(Object key) {
		int index = this.radioValues.indexOf(convertValue(this.type, key));
		if (index > -1) {
			removeOption(index);
		}
	}
	
	/**
	 * Valid indexes are stored through setRawValue. An out-of-range index, or an
	 * IndexOutOfBoundsException while storing, falls back to null with index -1.
	 */
	public void setSelectedIndex(int index) {		
		if ((this.radioValues != null) && (index >= 0) && (index < this.radioValues.size())) {			
			try {
				setRawValue(index, index,  null, true);
			} catch(IndexOutOfBoundsException exn) {
				setRawValue(null, -1, null, true);
			}
		} else {			
			setRawValue(null, -1, null, true);
		}
	}
	
	/**
	 * A value that is not a number, including null, means no selection.
	 */
	public int getSelectedIndex() {
		if (value instanceof Number) {
			return((Number)value).intValue();
		} else {
			return -1;
		}
	}

	public void setValue(Object key) {
		if (this.radioValues != null) {			
			Object newValue = convertValue(this.type, key);		
			setSelectedIndex(this.radioValues.indexOf(newValue));
		} else {
			setSelectedIndex(-1);
		}
	}
	
	/**
	 * Maps the selected index back to its key, or returns null when nothing is selected.
	 */
	public Object getValue() {
		int index = this.getSelectedIndex();
		return (index == -1) ? null : this.radioValues.get(index);
	}
	
	public String getStringValue() {
		return StringUtils.castToString(this.getValue(), null);
	}
	
	public Integer getIntegerValue() {
		return T10NumberUtils.castToInteger(this.getValue(), null);
	}
	
	public Double getDoubleValue() {
		return T10NumberUtils.castToDouble(this.getValue(), null);
	}
	
	/**
	 * Compares after conversion, so the key matches whatever type it was passed in as.
	 */
	public boolean containsKey(Object key) {
		return this.radioValues.contains(convertValue(this.type, key));
	}  
	
	/**
	 * Incoming events carry indexes under "newValue" and "oldValue". Each index is copied to the
	 * matching index key and replaced by the option key at that position, or by null for -1. A
	 * missing index is recorded as -1.
	 */
	@Override
	void prepareEvent(Map<Object, Object> data, PeEventObject event) {
		super.prepareEvent(data, event);
		Integer newValue = event.getInteger("newValue");
		if (newValue != null) {
			if (newValue > -1) {
				event.setObject("newValue", this.radioValues.get(newValue));				
			} else {
				event.setObject("newValue", null);	
			}
			event.setInteger("newIndex", newValue);	
		} else {
			event.setInteger("newIndex", -1);	
		}
		Integer oldValue = event.getInteger("oldValue");
		if (oldValue != null) {
			if (oldValue > -1) {
				event.setObject("oldValue", this.radioValues.get(oldValue));				
			} else {
				event.setObject("oldValue", null);	
			}
			event.setInteger("oldIndex", oldValue);	
		} else {
			event.setInteger("oldIndex", -1);	
		}		
	}
}
