/*
 * Single checkbox whose value is a Boolean. Besides true and false, it can map chosen objects onto
 * TRUE or FALSE through trueValue and falseValue, which adaptValue applies when a raw value is
 * set. Attributes hold the initial text, font, value and mapping objects, and create copies the
 * mappings into the component after pushing the "CheckInput" creation. As a
 * SimpleFormField<Boolean>, null reads as false and clearing sets false.
 */
package com.lantanor.faces.inputs;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.core.IPeFont;
import com.lantanor.faces.core.api.SimpleFormField;

import java.util.Map;

public class PeCheckInput extends PeInput<PeCheckInput.Attributes>
    implements SimpleFormField<Boolean> {
    
    static final long serialVersionUID = 1L;
    
    /**
     * Checked by adaptValue before any type-based conversion. Changing it affects only later
     * conversions, not the current value.
     */
    protected Object trueValue;
    
    protected Object falseValue;
    
    protected Object undefinedValue;
    
    public static class Attributes extends PeInput.Attributes {
        
        static final long serialVersionUID = 1L;
        
        String text;
        
        IPeFont textFont;
        
        /**
         * Null means unset. writeData sends the value only when it is TRUE, so FALSE and null both
         * leave it out.
         */
        Boolean value;
        
        Object trueValue;
        
        Object falseValue;
        
        Object undefinedValue;
        
        @Override
        public Object getRawValue() {
            return value;
        }
        
        public void setText(String value) {
            text = value;
        }
        
        public String getText() {
            return text;
        }
        
        public final void setTextFont(IPeFont name) {
            textFont = name;
        }
        
        public void setValue(Boolean checked) {
            this.value = checked;
        }
        
        /**
         * An unset value reads as false.
         */
        public boolean getValue() {
            return value != null ? value : false;
        }
        
        public void setTrueValue(Object value) {
            trueValue = value;
        }
        
        public void setFalseValue(Object value) {
            falseValue = value;
        }
        
        public void setUndefinedValue(Object value) {
            undefinedValue = value;
        }
        
        /**
         * Overwrites the value only when the key is present and not null. The conversion here
         * ignores the true and false mappings.
         */
        @Override
        public void readData(Map<String, Object> data) {
            super.readData(data);
            Object v = data.get("value");
            if (v != null) {
                value = convertToBoolean(v);
            }
        }
        
        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);
            if (text != null) {
                data.put("text", text);
            }
            if (textFont != null) {
                data.put("textFont", textFont.getId());
            }
            if (Boolean.TRUE.equals(value)) {
                data.put("value", value);
            }
        }
        
    }
    
    /**
     *
     * @param plabel
     */
    public PeCheckInput(String plabel) {
        // An anonymous Attributes subclass whose initializer block sets the label.
        this(new Attributes() { {
            setLabel(plabel);
        }});
    }
    
    /**
     *
     * @param plabel
     * @param pchecked
     */
    public PeCheckInput(String plabel, Boolean pchecked) {
        // pchecked may be null, which leaves the value unset.
        this(new Attributes() { {
            setLabel(plabel);
            setValue(pchecked);
        }});
    }
    
    public PeCheckInput(Attributes attrs) {
        super(attrs);
    }
    
    /**
     * The creation is pushed before the mappings are copied, and super.create runs last. A null
     * attrs leaves the mapping fields unset.
     */
    @Override
    protected void create(Attributes attrs) {
        FacesHack.response(this).pushNew(getId(), "CheckInput", attrs);
        if (attrs != null) {
            trueValue = attrs.trueValue;
            falseValue = attrs.falseValue;
            undefinedValue = attrs.undefinedValue;
        }
        super.create(attrs);
    }
    
    @Override
    public void setAttributes(Attributes attrs) {
        super.setAttributes(attrs);
    }
    
    private static Boolean convertToBoolean(Object v) {
        return convertToBoolean(v, null, null);
    }
    
    /**
     * Mappings win over type, and trueValue wins if both match. With trueValue "S" and falseValue
     * "N": "S" gives TRUE, "N" gives FALSE, and "x" gives FALSE. The empty string and "TRUE" in
     * any case give TRUE, 0.0 gives FALSE and 3 gives TRUE. Any other type gives null.
     */
    private static Boolean convertToBoolean(Object v, Object trueValue, Object falseValue) {
        if (v != null && v.equals(trueValue)) {
            return Boolean.TRUE;
        } else if (v != null && v.equals(falseValue)) {
            return Boolean.FALSE;
        } else if (v instanceof Boolean) {
            return(Boolean)v;
        } else if (v instanceof Number) {
            return ((Number)v).doubleValue() != 0 ? Boolean.TRUE : Boolean.FALSE;
        } else if (v instanceof String) {
            return v == null || "".equals(v) || "true".equalsIgnoreCase((String)v) ? Boolean.TRUE : Boolean.FALSE;
        }
        return null;
    }
    
    /**
     * Uses the component's own mappings, unlike readData.
     */
    @Override
    protected Object adaptValue(Object v) {
        return convertToBoolean(v, trueValue, falseValue);
    }
    
    /**
     *
     * @param text
     */
    public final void setText(String text) {
        FacesHack.response(this).push(getId(), "text", text);
    }
    
    /**
     *
     * @param font
     */
    public final void setTextFont(IPeFont font) {
        String id = font == null ? null : font.getId();
        FacesHack.response(this).push(getId(), "textFont", id);
    }
    
    /**
     * Fires the change event; setValueSilently below stores the same way without one.
     */
    public void setValue(Boolean v) {
        super.setRawValue(v, null, /*fireEvent*/true);
    }
    
    /**
     *
     * @param v
     */
    public void setValueSilently(Boolean v) {
        super.setRawValue(v, null, /*fireEvent*/false);
    }
    
    /**
     * A null raw value reads as false, so callers never get null.
     */
    public Boolean getValue() {
        Boolean v =(Boolean)super.getRawValue();
        return v != null ? v : false;
    }
    
    public void setTrueValue(Object value) {
        this.trueValue = value;
    }
    
    public Object getTrueValue() {
        return trueValue;
    }
    
    public void setFalseValue(Object value) {
        this.falseValue = value;
    }
    
    public Object getFalseValue() {
        return falseValue;
    }
    
    public void setUndefinedValue(Object undefinedValue) {
        this.undefinedValue = undefinedValue;
    }
    
    @Override
    public Class<Boolean> getTypeClass() {
        return Boolean.class;
    }
    
    @Override
    public Boolean getFieldValue() {
        return Boolean.TRUE.equals(getValue());
    }
    
    @Override
    public void setFieldValue(Boolean v) {
        setValue(v);
    }
    
    /**
     * Clears through setValue, so a change event fires when the value was true.
     */
    @Override
    public void clearFieldValue() {
        setFieldValue(Boolean.FALSE);
    }
    
}
