package com.lantanor.faces.inputs;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeDelegate;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.api.SimpleFormField;
import com.lantanor.util.StringUtils;

import java.util.Map;

public class PeRichInput extends PeInput<PeRichInput.Attributes> implements SimpleFormField<String>
{
   static final long serialVersionUID = 1L;
   
   /**
    * Raw HTML as sent by the client together with "value", stored by synchronizeData. It is only
    * replaced when the adapted "value" differs from the stored one, so it can be stale if just
    * this field changed.
    */
   protected String userRawValue;
   /**
    * Hint text that the focus and blur handlers show or hide. Null turns the hint logic off, since
    * both handlers check for null first.
    */
   protected String placeholder;
   
   /**
    * Attributes represent instance-specific configuration data.
    */
   public static class Attributes extends PeInput.Attributes
   {
      static final long serialVersionUID = 1L;
      
      /** Initial content. */
      private String value;
      /**
       * Stays null unless set, and null means no "maxLength" key is written to the client.
       */
      private Integer maxLength;
      /** Toolbar configuration. */
      private ToolBarConfig toolbar;
      
      /**
       * Sets the initial HTML content.
       */
      public void setValue(String text)
      {
         value = text;
      }
      
      /**
       * Returns initial HTML content.
       */
      public String getValue()
      {
         return value;
      }
      
      /**
       * Sets maximum allowed number of characters in the edit field. 
       */
      public void setMaxLength(Integer maxLength)
      {
         this.maxLength = maxLength;
      }
      
      /**
       * Gets toolbar configuration.
       */
      public ToolBarConfig getToolBar()
      {
         // Created lazily, so a toolbar that was never asked for stays null and writeData skips it
         // completely.
         if( toolbar == null )
            toolbar = new ToolBarConfig();
         
         return toolbar;
      }
      
      /**
       * Gets initial value or null, if unspecified. 
       */
      @Override
      public Object getRawValue()
      {
         return value;
      }
      
      @Override
      protected void writeData(Map<Object, Object> data)
      {
         super.writeData(data);
         
         // Only non-null settings are written, which leaves client defaults in place for anything
         // not set.
         if( value != null )
            data.put("value", value);
         
         if( maxLength != null )
            data.put("maxLength", maxLength);
         
         if( toolbar != null )
         {
            Map<Object, Object> toolbarArgs = toolbar.getData();
            // An untouched ToolBarConfig only writes what its superclass writes. If that is
            // nothing, the "toolbar" key is left out.
            if( toolbarArgs.size() > 0 )
               data.put("toolbar", toolbarArgs); 
         }
      }
   }

   /**
    * Rich input toolbar configuration.
    */
   public static class ToolBarConfig extends PeWidget.Attributes
   {
      static final long serialVersionUID = 1L;
      
      /**
       *  Bold formatting button.
       *  Default: true.
       */
      private boolean bold = true;
      
      /**
       *  Italic formatting button.
       *  Default: true.
       */
      private boolean italic = true;
      
      /**
       *  Underline formatting button.
       *  Default: true.
       */
      private boolean underline = true;
      
      /**
       *  Strikethrough formatting button.
       *  Default: false.
       */
      private boolean strikethrough = false;
      
      /**
       * Subscript formatting button.
       *  Default: false.
       */
      private boolean subscript = false;
      
      /**
       *  Superscript formatting button.
       *  Default: false.
       */
      private boolean superscript = false;
      
      /**
       *  Font family menu.
       *  Default: false.
       */
      private boolean fonts = false;
      
      /**
       *  Font sizes menu.
       *  Default: false.
       */
      private boolean fontSizes = false;
      
      /**
       *  Background colors menu.
       *  Default: false.
       */
      private boolean backColors = false;
      
      /**
       *  Foreground (text) colors menu.
       *  Default: false.
       */
      private boolean foreColors = false;
      
      /**
       *  Justify left formatting button.
       *  Default: true.
       */
      private boolean justifyLeft = true;
      
      /**
       *  Justify center formatting button.
       *  Default: true.
       */
      private boolean justifyCenter = true;
      
      /**
       *  Justify right formatting button.
       *  Default: false.
       */
      private boolean justifyRight = false;
      
      /**
       *  Decrease text indentation.
       *  Default: false.
       */
      private boolean outdent = false;
      
      /**
       *  Increase text indentation.
       *  Default: false.
       */
      private boolean indent = false;
      
      /**
       *  Horizontal rule button.
       *  Default: false.
       */
      private boolean horizontalRule = false;
      
      /**
       *  Build unordered list button.
       *  Default: true.
       */
      private boolean unorderedList = true;
      
      /**
       *  Build ordered list button.
       *  Default: true.
       */
      private boolean orderedList = true;
      
      /**
       *  Insert image button using URL.
       *  Default: false.
       */
      private boolean insertImage = false;
      
      /**
       *  Create hyperlink button using URL.
       *  Default: false.
       */
      private boolean createLink = false;
      
      /**
       *  Removes hyperlink button.
       *  Default: false.
       */
      private boolean removeLink = false;
      
      /**
       *  Runs the removeFormat command on the selected text, which removes all formatting from the selected text
       *  (tags b, i, u, s, font).
       *  Default: true.
       */
      private boolean removeFormat = true;
      
      /**
       * The default is true. Only a false value is sent to the client, so this must agree with the
       * client-side default.
       */
      public boolean isBold()
      {
         return bold;
      }
      
      public void setBold(boolean bold)
      {
         this.bold = bold;
      }
      
      public boolean isItalic()
      {
         return italic;
      }
      
      public void setItalic(boolean italic)
      {
         this.italic = italic;
      }
      
      public boolean isUnderline()
      {
         return underline;
      }
      
      public void setUnderline(boolean underline)
      {
         this.underline = underline;
      }
      
      public boolean isStrikethrough()
      {
         return strikethrough;
      }
      
      public void setStrikethrough(boolean strikethrough)
      {
         this.strikethrough = strikethrough;
      }
      
      public boolean isSubscript()
      {
         return subscript;
      }
      
      public void setSubscript(boolean subscript)
      {
         this.subscript = subscript;
      }
      
      public boolean isSuperscript()
      {
         return superscript;
      }
      
      public void setSuperscript(boolean superscript)
      {
         this.superscript = superscript;
      }
      
      public boolean isFonts()
      {
         return fonts;
      }
      
      public void setFonts(boolean fonts)
      {
         this.fonts = fonts;
      }
      
      public boolean isFontSizes()
      {
         return fontSizes;
      }
      
      public void setFontSizes(boolean fontSizes)
      {
         this.fontSizes = fontSizes;
      }
      
      public boolean isBackColors()
      {
         return backColors;
      }
      
      public void setBackColors(boolean backColors)
      {
         this.backColors = backColors;
      }
      
      public boolean isForeColors()
      {
         return foreColors;
      }
      
      public void setForeColors(boolean foreColors)
      {
         this.foreColors = foreColors;
      }
      
      public boolean isJustifyLeft()
      {
         return justifyLeft;
      }
      
      public void setJustifyLeft(boolean justifyLeft)
      {
         this.justifyLeft = justifyLeft;
      }
      
      public boolean isJustifyCenter()
      {
         return justifyCenter;
      }
      
      public void setJustifyCenter(boolean justifyCenter)
      {
         this.justifyCenter = justifyCenter;
      }
      
      public boolean isJustifyRight()
      {
         return justifyRight;
      }
      
      public void setJustifyRight(boolean justifyRight)
      {
         this.justifyRight = justifyRight;
      }
      
      public boolean isOutdent()
      {
         return outdent;
      }
      
      public void setOutdent(boolean outdent)
      {
         this.outdent = outdent;
      }
      
      public boolean isIndent()
      {
         return indent;
      }
      
      public void setIndent(boolean indent)
      {
         this.indent = indent;
      }
      
      public boolean isHorizontalRule()
      {
         return horizontalRule;
      }
      
      public void setHorizontalRule(boolean horizontalRule)
      {
         this.horizontalRule = horizontalRule;
      }
      
      public boolean isUnorderedList()
      {
         return unorderedList;
      }
      
      public void setUnorderedList(boolean unorderedList)
      {
         this.unorderedList = unorderedList;
      }
      
      public boolean isOrderedList()
      {
         return orderedList;
      }
      
      public void setOrderedList(boolean orderedList)
      {
         this.orderedList = orderedList;
      }
      
      public boolean isInsertImage()
      {
         return insertImage;
      }
      
      public void setInsertImage(boolean insertImage)
      {
         this.insertImage = insertImage;
      }
      
      public boolean isCreateLink()
      {
         return createLink;
      }
      
      public void setCreateLink(boolean createLink)
      {
         this.createLink = createLink;
      }
      
      public boolean isRemoveLink()
      {
         return removeLink;
      }
      
      public void setRemoveLink(boolean removeLink)
      {
         this.removeLink = removeLink;
      }
      
      public boolean isRemoveFormat()
      {
         return removeFormat;
      }
      
      public void setRemoveFormat(boolean removeFormat)
      {
         this.removeFormat = removeFormat;
      }
      
      @Override
      protected void writeData(Map<Object, Object> data)
      {
         super.writeData(data);
         
         // A default-true flag is written only when false. A default-false flag is always
         // written, so one set to true reaches the client too. Keep the defaults in the field
         // declarations matching the client before changing anything here.
         if( !bold )
            data.put("bold", Boolean.FALSE);
         if( !italic)
            data.put("italic", Boolean.FALSE);
         if( !underline )
            data.put("underline", Boolean.FALSE);
         data.put("strikethrough", strikethrough);
         data.put("subscript", subscript);
         data.put("superscript", superscript);
         data.put("fonts", fonts);
         data.put("fontSizes", fontSizes);
         data.put("backColors", backColors);
         data.put("foreColors", foreColors);
         if( !justifyLeft )
            data.put("justifyLeft", Boolean.FALSE);
         if( !justifyCenter )
            data.put("justifyCenter", Boolean.FALSE);
         data.put("justifyRight", justifyRight);
         data.put("outdent", outdent);
         data.put("indent", indent);
         data.put("horizontalRule", horizontalRule);
         if( !unorderedList )
            data.put("unorderedList", Boolean.FALSE);
         if( !orderedList )
            data.put("orderedList", Boolean.FALSE);
         data.put("insertImage", insertImage);
         data.put("createLink", createLink);
         data.put("removeLink", removeLink);
         if( !removeFormat )
            data.put("removeFormat", Boolean.FALSE);
      }
   }
   
   /**
    * Creates widget with default attributes.
    */
   public PeRichInput()
   {
      this(new Attributes());
   }

   /**
    * Creates widget with specified attributes.
    */
   public PeRichInput(Attributes attributes)
   {
      super(attributes);
      
      // The listeners call the handler methods by name through PeDelegate. Renaming
      // onFocusPlaceholder or onBlurPlaceholder without changing these strings breaks the
      // placeholder.
      addEventListener(FOCUS, new PeDelegate(this, "onFocusPlaceholder"));
      addEventListener(BLUR, new PeDelegate(this, "onBlurPlaceholder"));
   }

   @Override
   protected void createInput(Attributes attrs)
   {
      // "RichInput" is the client widget type. The attributes, including any toolbar map built by
      // writeData, go with the creation message.
      FacesHack.response(this).pushNew(getId(), "RichInput", attrs);
   }

   @Override
   protected Object adaptValue(Object value)
   {
      // Every incoming value becomes a String or null, and getValue depends on that when it casts
      // to String.
      return StringUtils.castToString(value, null);
   }

   /**
    * Sets value of the input.
    */
   public void setValue(String text)
   {
      // The third argument is true here and false in setValueSilently. That is the only difference
      // between the two methods.
      super.setRawValue(text, null, true);
   }

   /**
    * Sets value of the input silently.
    */
   public void setValueSilently(String text)
   {
      super.setRawValue(text, null, false);
   }
   
   /**
    * Sets maximum allowed number of characters in the edit field. 
    */
   public void setMaxLength(Integer max)
   {
      // This goes straight to the client as a runtime update. It does not change
      // Attributes.maxLength, so a widget created again from those attributes would not have it.
      FacesHack.response(this).push(getId(), "maxLength", max);
   }
   
   public String getValue()
   {
      return (String)super.getRawValue();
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
      // Clearing sets an empty string, not null. Because getValue() then is not null, the
      // placeholder handlers do not bring the hint back. PeTextInput clears to null.
      setFieldValue("");
   }
   
   @Override
   public Class<String> getTypeClass()
   {
      return String.class;
   }
   
   /**
    * Returns source HTML code that was provided by the user.
    */
   public String getUserRawValue()
   {
      return userRawValue;
   }
   
   /**
    * Sets text hint to show in the editor frame when input is empty. 
    * Whenever user clicks on the editor frame and input is empty, the hint disappears. When focus is lost, if input is still
    * empty, hint appears again.  
    */
   public void setPlaceholder(String placeholder)
   {
      this.placeholder = placeholder;
      // Called with a null event so the hint appears at once if the value is empty. A null
      // placeholder does nothing here, so a hint already showing is not removed.
      onBlurPlaceholder(null);
   }
   
   /*=========================================================================*
    | Internals
    *=========================================================================*/

   protected void onFocusPlaceholder(PeEventObject event)
   {
      // On focus, only the displayed content is emptied. The server value stays null.
      if( placeholder != null && getValue() == null )
         forceRawValue(null, null, null);
   }
   
   protected void onBlurPlaceholder(PeEventObject event)
   {
      // The placeholder text is put into HTML without escaping, so markup in it is rendered.
      // getValue() stays null, so the hint is never taken as user input.
      if( placeholder != null && getValue() == null )
         forceRawValue(null, "<font color='#777'>" + placeholder + "</font>", null);
   }

   /**
    * True until the browser reports the input invalid.
    */
   private boolean valid = true;

   @Override
   public boolean isValid()
   {
      return valid;
   }
   
   @Override
   protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data)
   {
      // Check invalidity
      {
         Object v = data.get("invalid");
         // Only an explicit Boolean.TRUE under "invalid" marks the input invalid. A missing key or
         // any other value counts as valid, and this runs on every sync.
         valid = !Boolean.TRUE.equals(v);
      }
      
      // check for changed data
      if( data.containsKey("value") )
      {
         Object v = data.get("value");
         Object urv = data.get("userRawValue");
         
         // A "value" key with a null value adapts to null. If the current value is not null, that
         // counts as a change.
         Object newValue = adaptValue(v);
         Object newUserRawValue = adaptValue(urv);
         // Equality is null-aware, so the sequence null to null raises no event, while "" to null
         // does.
         if( newValue == null ? this.value != null : !newValue.equals(value) )
         {
            // The previous values go back into the same data map, which lets later handling of
            // this sync read the old state.
            data.put("oldValue", value);
            data.put("oldRawValue", userRawValue);
            
            value = newValue;
            // Safe to cast because adaptValue returns only a String or null.
            userRawValue = (String)newUserRawValue;
            
            // With no VALUE_CHANGED listener the value is still stored, but nothing is deferred.
            IPeEventListener listener = getEventListener(VALUE_CHANGED);
            if( listener != null )
            {
               Integer selector = deferredEvents.get(this); 
               if( selector == null )
                  selector = 0;
               
               // The flag is OR-ed into existing bits, so other events already deferred for this
               // component in the same sync are kept.
               selector = selector | VALUE_CHANGED;
               
               deferredEvents.put(this, selector);
            }
         }
      }
   }
}
