package com.lantanor.faces.inputs;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.IPeFocusable;
import com.lantanor.faces.core.IPeFont;
import com.lantanor.faces.core.IPeKeyEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class of all input components.
 */

public abstract class PeInput<E extends PeInput.Attributes> extends PeWidget<E> implements IPeFocusable {
	static final long serialVersionUID = 1L;
	
	/**
	 * Event selectors are single bits so several can be OR-ed into one Integer, as synchronizeData
	 * does with VALUE_CHANGED; a new selector needs a bit no other selector here uses.
	 */
	public static final Integer VALUE_CHANGED = 2;
	public static final Integer FOCUS = 4;
	public static final Integer BLUR = 8;
	public static final Integer KEY_PRESSED = 16;
	public static final Integer CLICK = 64;
	
	
	public static final MessageTarget TOOLTIP = MessageTarget.tooltip; 
	public static final MessageTarget TITLE = MessageTarget.title; 
	public static final MessageTarget SIDE = MessageTarget.side; 
	
	
	/**
	 * The constant name is sent to the client as is, so renaming a constant changes the wire
	 * value.
	 */
	public static enum MessageTarget {
		tooltip, 
		title, 
		side;
	}

	//########################### Attributes ###################################
	
	public static abstract class Attributes extends PeWidget.Attributes {
		
		String fieldTheme;
		String invalidHint;
		Boolean validateOnBlur;
		MessageTarget messageTarget;
		Boolean readOnly;
		Integer tabIndex;
		Boolean required;
		String requiredHint;
		
		String label;
		String labelStyle;
		Boolean labelTop;
		/**
		 * Holds {keys, allKeys} taken from the last KEY_PRESSED listener registered before the
		 * component is created.
		 */
		Object[] keyMonitor;
		
		IPeFont labelFont;
		
		/**
		 * Initial value of the input field. Type must be compatible with descendant edit-type
		 * @return
		 */
		public abstract Object getRawValue();
		
		/**
		 * Sets in input field top side a label text.
		 * @param text String.
		 */
		public final void setLabel(String text) {
			this.label = text;
		}
		
		
		/**
		 * Sets in input top side a label text.
		 * @param text String.
		 * @param labelTop boolean.
		 */
		public final void setLabel(String text, boolean labelTop) {
			this.label = text;
			this.labelTop = labelTop;
		}
		
		
		/**
		 * Sets in top side a label for the input.
		 * @param text String.
		 * @param style Additional css style.
		 */
		public final void setLabel(String text, String style) {
			this.label = text;
			this.labelStyle = style;
		}
		
		
		/**
		 * Sets in input top side a label text.
		 * @param text String.
		 * @param style Additional css style.
		 * @param labelTop boolean.
		 */
		public final void setLabel(String text, String style, boolean labelTop) {
			this.label = text;
			this.labelStyle = style;
			this.labelTop = labelTop;
		}
		
		
		/**
		 * Adds additional css style for the element label.
		 * @param style String
		 */
		public final void setLabelStyle(String style) {
			this.labelStyle = style;
		}
		
		
		/**
		 * Sets font for the label of the component.
		 * @param labelFont Font informations for the label.
		 */
		public final void setLabelFont(IPeFont labelFont) {
			this.labelFont = labelFont;
		}
		
		/**
		 * Returns Label text above the text input field
		 * @return String - label text
		 */
		public final String getLabel() {
			return label;
		}
		
		/**
		 * Gets <code>true</code> if the label is shown in top side of the input component. Default is <code>false</code>. 
		 * @return boolean
		 */
		public final boolean isLabelAtTop() {
			// A null labelTop means "not set" and reads as false here, but writeData leaves it out
			// entirely.
			return (labelTop != null) ? labelTop : false;
		}
		
		
		/**
		 * Returns Style for the input label
		 * @return String - label style
		 */
		public final String getLabelStyle() {
			return labelStyle;
		}
		
		
		/**
		 * All input component contain html input fields. These fields are useful built-in styles (invalidField, notValidField) 
		 * to visually represent the state of the field. The <code>theme</code> parameter is a css selector to define css 
		 * selectors to override the styles of this fields. For example you can set a css selector <code>myapp</code> and 
		 * define in you css definitions like <code>.myapp .invalidField {background:red;}</code>
		 * @param fieldTheme css selector representing a theme
		 */
		public final void setFieldTheme(String fieldTheme) {
			this.fieldTheme = fieldTheme;
		}
		
		
		/**
		 * Gets field theme of this input component.
		 * @see PeInput#setFieldTheme(String)
		 * @return
		 */
		public final String getFieldTheme() {
			return this.fieldTheme;
		}

		
		/**
		 * Sets a commonwealth phrase that will be displayed by invalidation of the input component. 
		 * @param invalidHint String
		 */
		public final void setInvalidHint(String invalidHint) {
			this.invalidHint = invalidHint;
		}
		
		/**
		 * Returns invalideHint
		 * @return
		 */
		public final String getInvalidHint() {
			return invalidHint;
		}
		
		/**
		 * Sets whether to validate the component on blur or change events. Default is <code>true</code>.
		 * @param validateOnBlur boolean
		 */
		public final void setValidateOnBlur(Boolean validateOnBlur) {
			this.validateOnBlur = validateOnBlur;
		}
		
		/**
		 * Returns whether the component will be validated by losing his focus.
		 * @see PeInput#setValidateOnBlur(boolean)
		 * @return
		 */
		public final Boolean getValidateOnBlur() {
			// Unset means true; writeData only sends validateOnBlur when it was set explicitly.
			return (validateOnBlur == null) ? Boolean.TRUE : validateOnBlur;
		}
		
		
		/**
		 * Sets target to display an invalidHint. Accepted values are <code>tooltip</code>, <code>title</code>, <code>side</code>. 
		 * Default is <code>tooltip</code>.
		 * @param messageTarget
		 */
		public final void setMessageTarget(MessageTarget messageTarget) {
			this.messageTarget = messageTarget;
		}
		
		/**
		 * Gets the messageTarget type.
		 * @see PeInput#setMessageTarget(MessageTarget)
		 * @return MessageTarget
		 */
		public final MessageTarget getMessageTarget() {
			return (messageTarget == null) ? MessageTarget.tooltip : messageTarget;
		}
		
		
		/**
		 * Sets the property readOnly of input field
		 * @param readOnly boolean
		 */
		public final void setReadOnly(Boolean readOnly) {
			this.readOnly = readOnly;
		}
		
		/**
		 * Gets <code>true</code> if field input is not editable. Otherwise <code>false</code>
		 * @return readOnly boolean
		 */
		public final Boolean getReadOnly() {
			return (readOnly == null) ? Boolean.FALSE : readOnly;
		}
		
		/**
		 * Sets a sequence number of this input field ion the tab order of the current window/document.
		 * @param tabIndex int
		 */
		public final void setTabIndex(Integer tabIndex) {
			this.tabIndex = tabIndex;
		}
		
		/**
		 * Returns a sequence number of this field in the tab order of the current window/document.
		 * @return int
		 */
		public final Integer getTabIndex() {
			// Unset reads as -1, but nothing is sent to the client unless a value was set.
			return (tabIndex == null) ? -1 : tabIndex;
		}
		
		
		/**
		 * 
		 * @param required true if an empty field is not allowed.
		 */
		public final void setRequired(Boolean required) {
			this.required = required;
		}
				
		/**
		 * Gets a flag which indicates if an empty field is not allowed.
		 * @return
		 */
		public final boolean isRequired() {
			return (required == null) ? false : required;
		}
		
		/**
		 * Sets an invalidation message if an empty field is not allowed.
		 * @param requiredHint String
		 */
		public final void setRequiredHint(String requiredHint) {
			this.requiredHint = requiredHint;
		}
		
		
		/**
		 * Gets the invalidation message if an empty field is not allowed
		 * @see PeInput#setRequiredHint(String)
		 * @return
		 */
		public final String getRequiredHint() {
			return this.requiredHint;
		}

		/*
		 * Registers char codes of pressed keys on client.
		 * @param selector Selector of registered event.
		 * @param listener Object containing characters that are registered.
		 */
		private void catchKeyPressedListener(Integer selector, IPeEventListener listener) {

			if (KEY_PRESSED.equals(selector)) {
				// A KEY_PRESSED listener must implement IPeKeyEventListener, or this cast throws
				// ClassCastException.
				IPeKeyEventListener keyListener = (IPeKeyEventListener) listener;
				keyMonitor = new Object[] { keyListener.getKeys(), keyListener.isAllKeys() };
			}
		}

		/**
		 * We override event listener setting to immediately save key-codes into widget data.
		 */
		@Override
		public void addEventListener(Integer selector, IPeEventListener listener) {
			catchKeyPressedListener(selector, listener);
			super.addEventListener(selector, listener);
		}

		/**
		 * We override event listener setting to immediately save key-codes into widget data.
		 */
		@Override
		public void addEventListener(Integer selector, IPeEventListener listener, PeComponent.EventType type) {
			catchKeyPressedListener(selector, listener);
			super.addEventListener(selector, listener, type);
		}

		/**
		 * We override event listener setting to immediately save key-codes into widget data.
		 */
		@Override
		public IPeEventListener setEventListener(Integer selector, IPeEventListener listener) {
			catchKeyPressedListener(selector, listener);
			return super.setEventListener(selector, listener);
		}

		/**
		 * We override event listener setting to immediately save key-codes into widget data.
		 */
		@Override
		public IPeEventListener setEventListener(Integer selector, IPeEventListener listener, PeComponent.EventType type) {
			catchKeyPressedListener(selector, listener);
			return super.setEventListener(selector, listener, type);
		}

		
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
		}

		
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			// With only a label text the plain "label" key is sent; once style or top position is
			// set too, all of them go together as one "label1" map.
			if (label != null) {
				if (labelStyle == null && labelTop == null) {
					data.put("label", label);
				} else {
					Map<String, Object> value = new HashMap<String, Object>(3);
					value.put("text", label);
					if (labelTop != null) {
						value.put("top", labelTop);
					}
					if (labelStyle != null) {
						value.put("style", labelStyle);
					}
					data.put("label1", value);
				}
			} else {
				if (labelStyle != null) {
					data.put("labelStyle", labelStyle);
				}
				if (labelTop != null) {
					data.put("labelTop", labelTop);
				}
			}
			
			if(labelFont != null) {
				data.put("labelFont", labelFont.getId());
			}
			
			// When both are set, the flag and the hint go together as "required1" {required,
			// requiredHint}.
			if (required != null) {
				if (requiredHint == null) {
					data.put("required", required);
				} else {
					data.put("required1", new Object[] {required, requiredHint});
				}
			} else if (requiredHint != null) {
				data.put("requiredHint", requiredHint);
			}
			if (fieldTheme != null) {
				data.put("fieldTheme", fieldTheme);
			}
			if (invalidHint != null) {
				data.put("invalidHint", invalidHint);
			}
			if (validateOnBlur != null) {
				data.put("validateOnBlur", validateOnBlur);
			}
			if (messageTarget != null) {
				data.put("messageTarget", messageTarget.toString());
			}
			if (readOnly != null) {
				data.put("readOnly", readOnly);
			}
			if (tabIndex != null) {
				data.put("tabIndex", tabIndex);
			}
			if (keyMonitor != null) {
				data.put("keyMonitor", keyMonitor);
			}
		}
	}
	
	
	public PeInput(E attrs) {
		super(attrs);
	}

	@Override
	protected void create(E attrs) {
		// Order matters: createInput runs first so a subclass can push its creation message before
		// the base creation steps.
		createInput(attrs);
		super.create(attrs);
		if (attrs != null) {
			// The initial value is stored directly, without adaptValue and without firing
			// VALUE_CHANGED.
			value = attrs.getRawValue();
		}
	}
	
	protected void createInput(E attrs) {		
	}


	//######################### Public Methods #################################
	
	
	private boolean valid = true;
	protected Object value;

	/**
	 * Sets a label text at top side of input field.
	 * @param text String
	 */
	public final void setLabel(String text) {
		// Unlike the Attributes setters, these push a change to the client at once instead of
		// storing state.
		FacesHack.response(this).push(getId(), "label", text);
	}
	

	
	/**
	 * Sets a label text at top side of input field.
	 * @param text String
	 * @param top boolean
	 */
	public final void setLabel(String text, boolean top) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("text", text);
		data.put("top", top);
		FacesHack.response(this).push(getId(), "label1", data);
	}
	
	
	
	/**
	 * 
	 * @param text
	 * @param style
	 */
	public final void setLabel(String text, String style) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("text", text);
		data.put("style", style);
		FacesHack.response(this).push(getId(), "label1", data);
	}
	

	
	/**
	 * 
	 * @param text
	 * @param style
	 * @param top
	 */
	public final void setLabel(String text, String style, boolean top) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("text", text);
		data.put("top", top);
		data.put("style", style);
		FacesHack.response(this).push(getId(), "label1", data);
	}	
	
	/**
	 * Sets the font of the label.
	 */
	public final void setLabelFont(IPeFont font) {
		String id = (font == null) ? null: font.getId();
		FacesHack.response(this).push(getId(), "labelFont", id);
	}
	
	
	/**
	 * Sets a specific css style for this input field
	 * @param fieldTheme
	 */
	public final void setFieldTheme(String fieldTheme) {
		FacesHack.response(this).push(getId(), "fieldTheme", fieldTheme);
	}
	
	
	/**
	 * Sets this input component to its original state when its was created
	 */
	public void reset() {
		FacesHack.response(this).push(getId(), "reset");
	}
	

	
	/**
	 * Returns <code>true</code> if validation of this field was successful.
	 * @return boolean
	 */
	@Override
	public boolean isValid() {
		return valid;
	}
	
	
	/**
	 * Sets invalidation mask to this component.
	 * @param hint String
	 */
	public void markInvalid(String hint) {
		// A null hint clears the invalid state instead of sending a null message.
		if (hint != null) {
			FacesHack.response(this).push(getId(), "markInvalid", hint);
		} else {
			clearInvalid();
		}
	}
	
	/**
	 * Deletes the invalidation mask
	 */
	public void clearInvalid() {
		FacesHack.response(this).push(getId(), "clearInvalid");
	}

	
	
	/**
	 * Sets a commonwealth message if the input field is invalid.
	 * @param invalidHint hint String
	 */
	public void setInvalidHint(String invalidHint) {
		FacesHack.response(this).push(getId(), "invalidHint", invalidHint);
	}
	

	
	/**
	 * Sets true if the component will be automatically validated when losing the focus in reverse case validation will be run 
	 * right after the value of component was changed
	 * @param validateOnBlur boolean
	 */
	public void setValidateOnBlur(boolean validateOnBlur) {
		FacesHack.response(this).push(getId(), "validateOnBlur", validateOnBlur);
	}
	

	
	/**
	 * Sets target to display an invalidHint. Accepted values are <code>tooltip</code>, <code>title</code>, <code>side</code>. 
	 * Default is <code>tooltip</code>.
	 * @param messageTarget MessageTarget
	 */
	public void setMessageTarget(MessageTarget messageTarget) {
		// A null messageTarget throws NullPointerException here.
		FacesHack.response(this).push(getId(), "messageTarget", messageTarget.name());
	}
	

	
	/**
	 * Sets the property readOnly of input field
	 * @param readOnly boolean
	 */
	public void setReadOnly(boolean readOnly) {
		FacesHack.response(this).push(getId(), "readOnly", readOnly);
	}
	

	
	/**
	 * Sets a sequence number of this input field ion the tab order of the current window/document.
	 * @param tabIndex int
	 */
	public void setTabIndex(int tabIndex) {
		FacesHack.response(this).push(getId(), "tabIndex", tabIndex);
	}
	

	
	/**
	 * Marks this field as required. If is true and the field contain without any data
	 * the form cannot be submitted.
	 * @param required
	 */
	public void setRequired(boolean required) {
		FacesHack.response(this).push(getId(), "required", required);
	}
	
	
	/**
	 * 
	 * @param required true if an empty field is not allowed.
	 * @param requiredHint commonwealth message if an empty field is not allowed.
	 */
	public void setRequired(boolean required, String requiredHint) {
		FacesHack.response(this).push(getId(), "required1", new Object[] {required, requiredHint});
	}
	

	
	/**
	 * Sets an invalidation message if an empty field is not allowed.
	 * @param requiredHint
	 */
	public void setRequiredHint(String requiredHint) {
		FacesHack.response(this).push(getId(), "requiredHint", requiredHint);
	}
	
	
	//##################### Working with the value #############################
	
	/**
	 * Returns the internal value of this component, i.e. not formatted via the defined auxiliary mask
	 * @return raw value 
	 */
	public Object getRawValue() {
		return value;
	}
	
	
	/**
	 * The basic method to manipulate the content as an object bigger. Used on child classes. Not for public use.
	 * @param rawValue Object
	 * @param value Object
	 * @param fireEvents boolean
	 */
	void setRawValue(Object rawValue, Object value, boolean fireEvents) {
		// The same object serves as the value compared locally and the value sent to the client.
		setRawValue(rawValue, rawValue, value, fireEvents);
	}
	

	
	/**
	 * The basic method to manipulate the content as an object bigger. Used on child classes. Not for public use.
	 * @param valueResponse Object
	 * @param valueState Object
	 * @param value Object
	 * @param fireEvents boolean
	 */
	void setRawValue(Object valueResponse, Object valueState, Object value, boolean fireEvents) {
		Object parsed = adaptValue(valueResponse);
		// Null-safe equality check: when the adapted value equals the current one nothing is sent
		// and no event fires.
		if (parsed == null ? this.value != null : !parsed.equals(this.value)) {
		
			Map<Object, Object> eventData = null;
			
			if (fireEvents) {
				IPeEventListener listener = getEventListener(VALUE_CHANGED);
				if (listener != null ) {
					// Event data is built before forceRawValue overwrites this.value, so oldValue
					// holds the previous value.
					eventData = new HashMap<Object, Object>();
					eventData.put("value", parsed);
					eventData.put("newValue", parsed);
					eventData.put("oldValue", this.value);
				}
			}
			
			// Here set new value
			forceRawValue(parsed, valueState, value);
			
			if (eventData != null) {
				try {
					dispatch(VALUE_CHANGED, eventData);
				} catch (Throwable ex) {
					// Any listener failure, checked ones included, is rethrown unchecked with the
					// same message.
					throw new RuntimeException(ex.getMessage(), ex);
				}
			}			
		}
	}
	
	
	@Override
	public void focus() {
		FacesHack.response(this).push(getId(), "focus");
	}


	public void blur() {
		FacesHack.response(this).push(getId(), "blur");
	}
	
	
	/**
	 * Forces new raw value without value break checking
	 * @param value Object
	 * @param rawValue Object
	 * @param localValue Object
	 */
	void forceRawValue(Object value, Object rawValue, Object localValue) {
		this.value = value;
		// With a local display value the client gets "value1" {raw, local}; otherwise just the raw
		// value.
		if (localValue != null) {
			FacesHack.response(this).push(getId(), "value1", new Object[] {rawValue, localValue});
		} else {
			FacesHack.response(this).push(getId(), "value", rawValue);
		}
	}
	
	
	/**
	 * The component-level version pushes the key monitor to an already created client widget
	 * instead of storing it.
	 */
	private void catchKeyPressedListener(Integer selector, IPeEventListener listener) {

		if (KEY_PRESSED.equals(selector)) {
			IPeKeyEventListener keyEvent = (IPeKeyEventListener) listener;
			FacesHack.response(this).push(getId(), "keyMonitor", new Object[] { keyEvent.getKeys(), keyEvent.isAllKeys() });
		}
	}

	@Override
	public void addEventListener(Integer selector, IPeEventListener listener, PeComponent.EventType type) {
		catchKeyPressedListener(selector, listener);
		super.addEventListener(selector, listener, type);		
	}
	


	@Override
	public IPeEventListener setEventListener(Integer selector, IPeEventListener listener, PeComponent.EventType type) {
		catchKeyPressedListener(selector, listener);
		return super.setEventListener(selector, listener, type);
	}

	
	
	/**
	 * Turns client or caller data into the stored value type; equality checks and events use the
	 * adapted value.
	 */
	protected abstract Object adaptValue(Object obj);

	@Override
	protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
		super.synchronizeData(deferredEvents, data);
		Object v = data.get("invalid");
		// The validity flag is refreshed on every sync; a missing "invalid" entry counts as valid.
		valid = !Boolean.TRUE.equals(v);
		if (data.containsKey("value")) {
			v = data.get("value");
			Object newValue = adaptValue(v);
			if (newValue == null ? value != null : !newValue.equals(value)) {
				// The old value goes into the incoming data so a later dispatch can report it as
				// oldValue.
				data.put("oldValue", value);
				value = newValue;
				IPeEventListener listener = getEventListener(VALUE_CHANGED);
				if (listener != null ) {
					// Events are deferred and merged per component: a KEY_PRESSED already queued
					// (16) plus VALUE_CHANGED (2) gives 18.
					Integer selector = deferredEvents.get(this);
					if (selector == null) {
						selector = 0;
					}
					selector |= VALUE_CHANGED;
					deferredEvents.put(this, selector);
				}
			}
		}		
	}
	
	void prepareEvent(Map<Object, Object> data, PeEventObject event) {
		
	}
	
	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		IPeEventListener listener = getEventListener(selector);
		// Key-press selectors only dispatch when the data carries a keyCode.
		if (listener != null && (((selector & KEY_PRESSED) == 0) || data.get("keyCode") != null)) {
			PeEventObject eventObject = new PeEventObject(this);
			eventObject.setObject("value", value);
			eventObject.setObject("newValue", value);
			eventObject.setObject("oldValue", data.get("oldValue"));
			
			if (data.get("keyCode") != null) {
				// The keyCode must arrive as a Long; any other type throws ClassCastException.
				eventObject.setInteger("keyCode", ((Long) data.get("keyCode")).intValue());
				eventObject.setObject("charCode", data.get("charCode"));
				eventObject.setObject("altKey", data.get("altKey"));
				eventObject.setObject("ctrlKey", data.get("ctrlKey"));
				eventObject.setObject("shiftKey", data.get("shiftKey"));
				eventObject.setObject("isEspecial", data.get("isEspecial"));
			}
			prepareEvent(data, eventObject);
			listener.handleEvent(eventObject);
		}
	}
	
	
	@Override
	public String getEventName(Integer selector) {
		if (selector.equals(VALUE_CHANGED)) {
			return "ValueChanged";
		} else if (selector.equals(KEY_PRESSED)) {
			return "KeyPressed";
		} else if (selector.equals(FOCUS)) {
			return "Focus";
		} else if (selector.equals(BLUR)) {
			return "Blur";
		} else {
			return super.getEventName(selector);
		}
	}
}
