/*
 * Server-side model of a date/time input widget. Attributes holds the initial value, bounds,
 * hints, increment and editable flag, and writeData copies only the non-null ones into the
 * creation data map. create queues a "TimeInput" entry for this component's id carrying those
 * attributes, then calls the base create. adaptValue turns incoming values into a Date, and the
 * value setters and getter go through the base raw-value methods.
 */
package com.lantanor.faces.inputs;

import com.lantanor.faces.FacesHack;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

/**
 * Time + Date input.
 */
public class PeTimeInput extends PeInput<PeTimeInput.Attributes>
{
   static final long serialVersionUID = 1L;

   public static class Attributes extends PeInput.Attributes
   {
      static final long serialVersionUID = 1L;
      
      private Date value;
      private Date minValue, maxValue;
      private String minHint, maxHint;
      private Integer increment;
      private Boolean editable;
      
      @Override
      public Object getRawValue()
      {
         return value;
      }

      public void setValue(Date date)
      {
         this.value = date;
      }

      public Date getValue()
      {
         return value;
      }
      
      public void setMinValue(Date time)
      {
         this.minValue = time;
      }
      
      public Date getMinValue()
      {
         return minValue;
      }
      
      public void setMaxValue(Date time)
      {
         this.maxValue = time;
      }
      
      public Date getMaxValue()
      {
         return maxValue;
      }
      
      public void setMinHint(String text)
      {
         this.minHint = text;
      }
      
      public String getMinHint()
      {
         return minHint;
      }
      
      public void setMaxHint(String text)
      {
         this.maxHint = text;
      }
      
      public String getMaxHint()
      {
         return maxHint;
      }
      
      public void setIncrement(Integer increment)
      {
         this.increment = increment;
      }
      
      public Integer getIncrement()
      {
         return increment;
      }

      public void setEditable(Boolean value)
      {
         editable = value;
      }
      
      public boolean isEditable()
      {
         // A null flag reads as false here, but writeData leaves the "editable" key out entirely
         // while it is null.
         return editable == null ? false : editable;
      }

      @Override
      public void readData(Map<String, Object> values)
      {
         // Only the base attributes are read; none of this class's fields are filled from the map.
         super.readData(values);
      }
      
      @Override
      protected void writeData(Map<Object, Object> data)
      {
         super.writeData(data);
         
         if( value != null )
            data.put("value", value);

         if( minValue != null )
         {
            // Only one of the two keys is written for each bound. For example, a min date with
            // minHint "Too early" is sent as "minValue1" = [date, "Too early"], and without a hint
            // it is sent as plain "minValue".
            if( minHint == null )
               data.put("minValue", minValue);
            else
               data.put("minValue1", new Object[]{minValue, minHint});
         }
            
         if( maxValue != null )
         {
            if( maxHint == null )
               data.put("maxValue", maxValue);
            else
               data.put("maxValue1", new Object[]{maxValue, maxHint});
         }

         if( increment != null )
            data.put("increment", increment);
         
         if( editable != null )
            data.put("editable", editable);
      }
   }
   
   public PeTimeInput()
   {
      super(null);
   }
   
   public PeTimeInput(Attributes attrs)
   {
      super(attrs);
   }
   
   @Override
   protected void create(Attributes attrs)
   {
      FacesHack.response(this).pushNew(getId(), "TimeInput", attrs);

      super.create(attrs);
   }

   @Override
   protected Object adaptValue(Object value)
   {
      if( value instanceof Date )
         return value;
      else if( value instanceof Number )
         return new Date(((Number)value).longValue());
      else if( value instanceof String )
      {
         try
         {
            // Strings are parsed with the default-locale time format.
            return DateFormat.getTimeInstance().parse((String)value);
         }
         catch (ParseException ex)
         {
            // fall-through
         }
      }
      
      // Unparsable strings and values of any other type both give null.
      return null;
   }

   public void setValue(Date value)
   {
      super.setRawValue(value, null, true);
   }

   public void setValueSilently(Date value)
   {
      super.setRawValue(value, null, false);
   }

   public Date getValue()
   {
      // This cast holds for values stored through adaptValue, which yields only a Date or null.
      return (Date)super.getRawValue();
   }
}
