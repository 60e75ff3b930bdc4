package com.lantanor.faces.inputs;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.core.api.SimpleFormField;
import com.lantanor.util.StringUtils;

import java.util.Map;

public class PeTextInput extends PeInput<PeTextInput.Attributes> implements SimpleFormField<String>
{
   static final long serialVersionUID = 1L;
   
   /**
    * Enum that defines client-side validation types.
    */
   public enum Validator
   {
      email,
      url,
      alpha,
      alphanum,
      name,
      integer,
   }
   
   /**
    * There is no shortcut constant for integer. Use Validator.integer directly.
    */
   public static final Validator EMAIL = Validator.email;
   public static final Validator URL = Validator.url;
   public static final Validator ALPHA = Validator.alpha;
   public static final Validator ALPHANUM = Validator.alphanum;
   public static final Validator NAME = Validator.name;
   
   /**
    * Attributes represent instance-specific configuration data.
    */
   public static class Attributes extends PeInput.Attributes
   {
      static final long serialVersionUID = 1L;

      /** Initial input text. */
      String value;
      /** Client-side validation type. */
      Validator validator;
      /** Client-side validator regular expression. */
      String customValidator;
      /** Message that describes client-side validation problem. */
      String validatorHint;
      /** Client-side keypress validator regular expression. */
      String keyFilter;
      /** Minimum allowed number of characters. */
      Integer minLength;
      /** Maximum allowed number of characters. */
      Integer maxLength;
      /** Message that describes minimum number of characters. */
      String minLengthHint;
      /** Message that describes maximum number of characters. */
      String maxLengthHint;
      /** Password mode. */
      Boolean password;
      
      @Override
      public Object getRawValue()
      {
         return value;
      }

      /**
       * Sets initial input value.
       */
      public void setValue(String text)
      {
         value = text;
      }
      
      /**
       * Returns initial input value.
       */
      public String getValue()
      {
         return value;
      }

      /**
       * Sets type of automatic client-side validation.
       */
      public void setValidator(Validator type)
      {
         // A built-in validator and a custom regexp are mutually exclusive. Choosing a built-in
         // clears the regexp. The single-argument form keeps any earlier validatorHint.
         validator = type;
         customValidator = null;
      }

      /**
       * Sets type of automatic client-side validation.
       */
      public void setValidator(Validator type, String hint)
      {
         validator = type;
         customValidator = null;
         validatorHint = hint;
      }
      
      /**
       * Returns current type of client side validation. 
       */
      public Validator getValidator()
      {
         return validator;
      }
      
      /**
       * Sets custom regular expression for client-side validator.
       * @param regexp regular expression.
       * @param message message to show when user enters invalid value.
       */
      public void setCustomValidator(String regexp, String message)
      {
         // The two are exclusive, as in setValidator: the built-in validator is cleared.
         validator = null;
         customValidator = regexp;
         validatorHint = message;
      }
      
      /**
       * Returns current custom validator regular expression. 
       */
      public String getCustomValidator()
      {
         return customValidator;
      }

      /**
       * Returns hint to show when validator rejects current input value. 
       */
      public String getCustomValidatorHint()
      {
         return validatorHint;
      }

      /**
       * Sets key filter. It is a regular expression that is applied to key presses
       * prior the value is added to input field (or rejects the update of it). 
       */
      public void setKeyFilter(String regexp)
      {
         keyFilter = regexp;
      }
      
      /**
       * Sets minimum allowed number of characters. 
       */
      public void setMinLength(Integer length)
      {
         minLength = length;
      }

      /**
       * Sets minimum allowed number of characters. 
       */
      public void setMinLength(Integer length, String hint)
      {
         minLength = length;
         minLengthHint = hint;
      }
      
      /**
       * Returns minimum allowed number of characters.
       */
      public int getMinLength()
      {
         // Null means no minimum. The getter reports it as 0, but nothing is written to the client
         // for it.
         return minLength == null ? 0 : minLength;
      }
      
      /**
       * Sets maximum allowed number of characters. 
       */
      public void setMaxLength(Integer length)
      {
         maxLength = length;
      }

      /**
       * Sets maximum allowed number of characters and a hint to show when maximum number of characters is exceeded. 
       */
      public void setMaxLength(Integer length, String hint)
      {
         maxLength = length;
         maxLengthHint = hint;
      }
      
      /**
       * Returns maximum allowed number of characters.
       */
      public int getMaxLength()
      {
         // Null means no limit. The getter reports it as Integer.MAX_VALUE, but nothing is sent
         // for it.
         return maxLength == null ? Integer.MAX_VALUE : maxLength;
      }

      /**
       * Sets hint to show when user enters less than required minimum number of characters. 
       */
      public void setMinLengthHint(String text)
      {
         minLengthHint = text;
      }
      
      /**
       * Returns hint to show when user enters less than required minimum number of characters.
       */
      public String getMinLengthHint()
      {
         return minLengthHint;
      }
      
      /**
       * Sets hint to show when user enters more than allowed maximum number of characters.
       * Note, that setMaxLength accepts String message as a second parameter and does the same thing.
       */
      public void setMaxLengthHint(String text)
      {
         maxLengthHint = text;
      }
      
      /**
       * Returns hint to show when user enters more than allowed maximum number of characters.
       */
      public String getMaxLengthHint()
      {
         return maxLengthHint;
      }
      
      /**
       * Sets password mode. When enabled, field contents is not displayed.
       */
      public void setPasswordMode(Boolean enable)
      {
         password = enable;
      }
      
      /**
       * Returns password mode. When enabled, field contents is not displayed.
       */
      public boolean isPasswordMode()
      {
         return password == null ? false : password.booleanValue();
      }

      @Override
      public void readData(Map<String, Object> data)
      {
         super.readData(data);
         
         Object v;
         
         v = data.get("value");
         if( v != null )
            setValue(StringUtils.castToString(v, null));
         
         v = data.get("validator");
         if( v instanceof String )
            setValidator(Validator.valueOf((String)v));
         
         v = data.get("customValidator");
         if( v instanceof String )
         {
            String customValidator = (String)v;
            
            // The hint is stored under a different key than the regexp, as "customValidatorText".
            // If it is missing, any earlier hint is cleared to null.
            v = data.get("customValidatorText");
            if( v instanceof String )
               setCustomValidator(customValidator, (String)v);
            else
               setCustomValidator(customValidator, null);
         }
         
         v = data.get("keyFilter");
         if( v instanceof String )
            keyFilter = (String)v;
         
         v = data.get("minLength");
         if( v instanceof Number )
            setMinLength(((Number)v).intValue());
         
         v = data.get("maxLength");
         if( v instanceof Number )
            setMaxLength(((Number)v).intValue());

         // The incoming keys "minLengthMessage" and "maxLengthMessage" are not the ones writeData
         // produces. Keep both sets of names in step with the client.
         v = data.get("minLengthMessage");
         if( v instanceof String )
            setMinLengthHint((String)v);
         
         v = data.get("maxLengthMessage");
         if( v instanceof String )
            setMaxLengthHint((String)v);
         
         v = data.get("password");
         if( v instanceof Boolean )
            password = (Boolean)v;
      }

      @Override
      protected void writeData(Map<Object, Object> data)
      {
         super.writeData(data);
         
         if( value != null )
            data.put("value", value);
            
         if( validator != null )
         {
            // The key suffix tells the client which shape is coming. 0 is a built-in name, 1 is
            // [name, hint], 2 is a regexp, and 3 is [regexp, hint].
            if( validatorHint == null )
               data.put("validator0", validator.toString());
            else
               data.put("validator1", new Object[]{validator.toString(), validatorHint});
         }
         else if( customValidator != null )
         {
            if( validatorHint == null )
               data.put("validator2", customValidator);
            else
               data.put("validator3", new Object[]{customValidator, validatorHint});
         }

         if( keyFilter != null )
            data.put("keyFilter", keyFilter);
            
         if( minLength != null )
         {
            // A hint is only sent together with its limit, in a "minLength1" pair. A hint without
            // a limit is never written.
            if( minLengthHint == null )
               data.put("minLength", minLength);
            else
               data.put("minLength1", new Object[]{minLength, minLengthHint});
         }
            
         if( maxLength != null )
         {
            if( maxLengthHint == null )
               data.put("maxLength", maxLength);
            else
               data.put("maxLength1", new Object[]{maxLength, maxLengthHint});
         }
         
         if( password != null )
            data.put("password", password);
      }
   }

   /**
    * Creates a widget.
    */
   public PeTextInput()
   {
      // Null attributes are passed on to PeInput, which decides how to handle them.
      super(null);
   }

   /**
    * Creates a widget.
    */
   public PeTextInput(Attributes attrs)
   {
      super(attrs);
   }
   
   @Override
   protected void createInput(Attributes attrs)
   {
      FacesHack.response(this).pushNew(getId(), "TextInput", attrs);
   }

   /**
    * Sets minimum allowed number of characters. 
    */
   public void setMinLength(int length)
   {
      setMinLength(length, null);
   }

   /**
    * Sets minimum allowed number of characters. 
    */
   public void setMinLength(int length, String hint)
   {
      // This pushes straight to the client and leaves the Attributes object unchanged. Key names
      // match writeData: "minLength1" carries [length, hint].
      if( hint != null )
         FacesHack.response(this).push(getId(), "minLength1", new Object[]{length, hint});
      else
         FacesHack.response(this).push(getId(), "minLength", length);
   }
   
   /**
    * Sets maximum allowed number of characters. 
    */
   public void setMaxLength(int length)
   {
      setMaxLength(length, null);
   }

   /**
    * Sets maximum allowed number of characters and a hint to show when maximum number is exceeded. 
    */
   public void setMaxLength(int length, String hint)
   {
      if( hint != null )
         FacesHack.response(this).push(getId(), "maxLength1", new Object[]{length, hint});
      else
         FacesHack.response(this).push(getId(), "maxLength", length);
   }
   
   /**
    * Sets hint to show when user enters less than required minimum number of characters. 
    */
   public void setMinLengthHint(String text)
   {
      FacesHack.response(this).push(getId(), "minLengthHint", text);
   }
   
   /**
    * Sets hint to show when user enters more than allowed maximum number of characters. 
    */
   public void setMaxLengthHint(String text)
   {
      FacesHack.response(this).push(getId(), "maxLengthHint", text);
   }

   /**
    * Sets to password mode. When enabled, field contents is not displayed.
    */
   public void setPasswordMode(boolean enable)
   {
      FacesHack.response(this).push(getId(), "password", enable);
   }
   
   /**
    * Sets the placeholder text. When render engine supports it, this text is displayed for empty field and disappears when user clicks inside the field. 
    */
   public void setPlaceholder(String placeholder)
   {
      FacesHack.response(this).push(getId(), "placeholder", placeholder);
   }
   
   /*=========================================================================*
    | Internals
    *=========================================================================*/

   @Override
   protected Object adaptValue(Object value)
   {
      return StringUtils.castToString(value, null);
   }

   public void setValue(String text)
   {
      super.setRawValue(text, null, true);
   }
   
   public void setValueSilently(String text)
   {
      super.setRawValue(text, null, false);
   }

   public String getValue()
   {
      return (String)super.getRawValue();
   }
   
   @Override
   public Class<String> getTypeClass()
   {
      return String.class;
   }
   
   @Override
   public String getFieldValue()
   {
      return getValue();
   }
   
   @Override
   public void setFieldValue(String value)
   {
      setValue(value);
   }
   
   @Override
   public void clearFieldValue()
   {
      // Clearing sets null, not "". That differs from PeRichInput.
      setFieldValue(null);
   }
}
