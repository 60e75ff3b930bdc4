package com.lantanor.faces.inputs;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Editor</p>
 * <p>MaskedInput expands the capacity of the text input.
 * It is used to mask and check the entered data.</p>
 */

public class PeMaskedInput extends PeTextInput {
	static final long serialVersionUID = 1L;
	
	/**
	 * Uses bit 32, which PeInput's selectors leave free.
	 */
	public static final Integer ACTIVE_CHANGE = 32;

	//################################ ATTRIBUTES ###############################
	
	public static class Attributes extends PeTextInput.Attributes {
		static final long serialVersionUID = 1L;
		private String maskExpression;
		private Character maskPlaceholder;
		private Boolean maskMergeValue;

		public String getMask() {
			return maskExpression;
		}
		
		
		/**
		 * The masks are based on HTML-input text field.
		 * Using a data mask you define the pattern to which your data must be following.
		 * The mask is a formatting template for the input field. You can integrate symbols,
		 * having special character sense.
		 */
		public void setMask(String mask) {
			this.maskExpression = mask;
			// A bare mask resets the holder and merge flags so older settings are not carried
			// over.
			this.maskPlaceholder = null;
			this.maskMergeValue = null;
		}
		
		
		/**
		 * 
		 * @param mask
		 * @param holder Sets the character that pressure marks the current 
		 * location and displayed the user, as he can enter the next value.
		 * 
		 */
		public void setMask(String mask, Character holder) {
			this.maskExpression = mask;
			this.maskPlaceholder = holder;
			this.maskMergeValue = null;
		}
		
		
		/**
		 * 
		 * @param mask
		 * @param holder Sets the character that pressure marks the current 
		 * location and displayed the user, as he can enter the next value.
		 * @param merge Sets true if the mask with raw value should be combined.
		 * 
		 */
		public void setMask(String mask, Character holder, boolean merge) {
			this.maskExpression = mask;
			this.maskPlaceholder = holder;
			this.maskMergeValue = merge;
		}

		
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);
			Object v = data.get("mask");
			if (v instanceof String) {
				maskExpression = (String) v;
				maskPlaceholder = null;
				maskMergeValue = null;
			} else if (v instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> maskValues = (Map<String, Object>) v;
				maskExpression = (String) maskValues.get("expression");
				// The holder has to arrive as a Character; a String would throw
				// ClassCastException.
				maskPlaceholder = (Character) maskValues.get("holder");
				maskMergeValue = (Boolean) maskValues.get("merge");
			}
		}
		
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			// Holder or merge force the map form "mask0"; a bare expression goes as the plain
			// string "mask1".
			if (maskPlaceholder != null || maskMergeValue != null) {
				Map<String, Object> mask = new HashMap<String, Object>();
				if (maskExpression != null) {
					mask.put("expression", maskExpression);
				}
				if (maskPlaceholder != null) {
					// The holder is sent as a one-character String.
					mask.put("holder", maskPlaceholder.toString());
				}
				if (maskMergeValue != null) {
					mask.put("merge", maskMergeValue);
				}
				data.put("mask0", mask);
			} else if (maskExpression != null) {
				data.put("mask1", maskExpression);
			}
		}
	}
	
	//attributes needed to edit masks
	
		private int maskMaxSize;
		private int maskMinSize;

		public PeMaskedInput() {
			this((Attributes)null);
		}
		
		public PeMaskedInput(Attributes attrs) {
			super(attrs);
			
			String mask = (attrs != null) ? attrs.getMask() : null;
			computeMaskSizes(mask, (attrs != null) ? attrs.maskMergeValue : null);
		}

		/**
		 * The lengths a value may have under the mask.
		 */
		private void computeMaskSizes(String mask, Boolean merge) {
			this.maskMinSize = 0;
			this.maskMaxSize = 0;
			
			if(mask != null) {
				// With merge on, every mask character counts toward length; otherwise only 'a',
				// '#', '*' and '?' do. The optional '?' counts toward the maximum only. Example
				// without merge: "##-aa" gives min = max = 4, "##?" min 2 and max 3.
				for(int i = 0; i < mask.length(); i++) {
					if( Boolean.TRUE.equals(merge) 
					|| mask.charAt(i) == 'a' || mask.charAt(i) == '#' || mask.charAt(i) == '*' || mask.charAt(i) == '?') {
						maskMinSize++;
						maskMaxSize++;
						if(mask.charAt(i) == '?') {
							maskMinSize--;
						}
					}
				}
			}
		}
		
		
		@Override
		protected void createInput(PeTextInput.Attributes attrs) {
			FacesHack.response(this).pushNew(getId(), "MaskedInput", attrs);
		}
		
		
		/**
		 * Sets just a new mask to the field. The component first removes existing mask and combines 
		 * the new mask with actual value which is truncated (an previously applied mask is removed).
		 * @param mask String
		 */
		public void setMask(String mask) {
			setMask(mask, null, null);
		}
		
		/**
		 * The component first removes existing mask and combines the new mask with actual value 
		 * which is truncated (an previously applied mask is removed).
		 * @param mask a string representing the mask
		 * @param holder Character could be undefined, null or a single character, 
		 * which is allowed to be used as an editing placeholder inside the input
		 */
		public void setMask(String mask, Character holder) {
			setMask(mask, holder, null);
		}
		
		/**
		 * The component first removes existing mask and combines the new mask with actual value 
		 * which is truncated (an previously applied mask is removed)
		 * @param mask a string representing the mask
		 * @param holder Character could be undefined, null or a single character, 
		 * which is allowed to be used as an editing placeholder inside the input
		 * @param merge A Boolean telling, whether the masked input should merge 
		 * a given mask with its actual value (inserting mask characters around 
		 * value characters)
		 */
		public void setMask(String mask, Character holder, Boolean merge) {
			computeMaskSizes(mask, merge);
			if (holder != null || merge != null) {
				Map<String, Object> maskData = new HashMap<String, Object>();
				if (mask != null) {
					maskData.put("expression", mask);
				}
				if (holder != null) {
					maskData.put("holder", holder);
				}
				if (merge != null) {
					maskData.put("merge", merge);
				}
				FacesHack.response(this).push(getId(), "mask0", maskData);
			} else if (mask != null) {
				FacesHack.response(this).push(getId(), "mask1", mask);
			} else {
				// An empty mask string is sent so the client drops its current mask.
				FacesHack.response(this).push(getId(), "mask1", "");
			}
		}
		
		
		@Override
		protected void dispatch(Integer selector, Map<Object, Object> data) {
			if ((selector & ACTIVE_CHANGE) != 0) {
				IPeEventListener listener = getEventListener(ACTIVE_CHANGE);
				if (listener != null) {
					// The value is refreshed only when a listener exists; the event object carries
					// no data fields.
					value = adaptValue(data.get("value"));
					PeEventObject eventObject = new PeEventObject(this);
					listener.handleEvent(eventObject);
				}
			} else {
				super.dispatch(selector, data);
			}
		}
				
		@Override
		public String getValue() {
			String fieldValue = (String) super.getRawValue();
			
			// A length check only runs when a mask gave a size and the value isn't blank; a blank
			// value is returned unchanged.
			if(maskMinSize != 0 && maskMaxSize != 0 && StringUtils.isNotBlank(fieldValue)) {
				if(fieldValue.length() < maskMinSize || fieldValue.length() > maskMaxSize) {
					// A non-blank value whose length is outside the mask range is reported as
					// null, not as a partial value.
					return null;
				}
			}
			return fieldValue;
		}

}
