/*
 * Server-side date picker input that sends dates to the client as [year, month, day] arrays
 * computed in the browser time zone, with month taken straight from Calendar and therefore
 * zero-based. Attributes writes the initial value and limits; each limit is paired with its hint
 * under a key ending in "1" when a hint is set. Values coming in are adapted by convertToDate from
 * a Date, epoch milliseconds, a [year, month, day] list or a short-format string. The min and max
 * setters push new limits to the live component.
 */
package com.lantanor.faces.inputs;

import com.lantanor.Performer;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.api.SimpleFormField;
import com.lantanor.util.T10NumberUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("unchecked")
public class PeDateInput extends PeInput<PeDateInput.Attributes>
	implements SimpleFormField<Date>
{
	static final long serialVersionUID = 1L;

	public static class Attributes extends PeInput.Attributes {
		static final long serialVersionUID = 1L;
		
		Date value;
		/*
		 * ja retorna diferente, tenhu de colocar em outro item do array.
		 */
		int[] disabledDays;
		String disabledDaysHint;
		/*
		 * ja retorna diferente, tenhu de colocar em outro item do array.
		 */
		String[] disabledDates;
		String disabledDatesHint;
		
		Date minValue;
		Date maxValue;
		String minHint;
		String maxHint;
		
		public Object getRawValue() {
			return this.value;
		}
		
		public void setValue(Date date) {
			this.value = date;
		}
		
		public Date getValue() {
			return this.value;
		}
		
		public void setDisabledDays(int[] days) {
			this.disabledDays = days;
		}
		
		public int[] getDisabledDays() {
			return this.disabledDays;
		}
		
		public void setDisabledDaysHint(String text) {
			this.disabledDaysHint = text;
		}
		
		public String getDisabledDaysHint() {
			return this.disabledDaysHint;
		}
		
		public void setDisabledDates(String ... dates) {
			this.disabledDates = dates;
		}
		
		public String[] getDisabledDates() {
			return this.disabledDates;
		}
		
		public void setDisabledDatesHint(String text) {
			this.disabledDatesHint = text;
		}
		
		public String getDisabledDatesHint() {
			return this.disabledDatesHint;
		}
		
		public void setMinValue(Date date) {
			this.minValue = date;
		}
		
		public Date getMinValue() {
			return this.minValue;
		}
		
		public void setMaxValue(Date date) {
			this.maxValue = date;
		}
		
		public Date getMaxValue() {
			return this.maxValue;
		}
		
		public void setMinHint(String text) {
			this.minHint = text;
		}
		
		public String getMinHint() {
			return this.minHint;
		}
		
		public void setMaxHint(String text) {
			this.maxHint = text;
		}
		
		public String getMaxHint() {
			return this.maxHint;
		}
		
		public void readData(Map<String, Object> data) {
			super.readData(data);
		}
		
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			
			if (this.value != null) {
				data.put("value", PeDateInput.toRValue(this.value));
			}
			
			// Disabled days are sent only when the array is non-empty, while disabled dates are
			// sent whenever the array is non-null.
			if (this.disabledDays != null && this.disabledDays.length > 0) {
				if (this.disabledDaysHint == null) {
					data.put("disabledDays", this.disabledDays);
				}
				else {
					// With a hint, the pair is sent as a two-element array [days, hint] under the
					// "1" key.
					data.put("disabledDays1", new Object[] { this.disabledDays, this.disabledDaysHint });
				}
			}
			
			if (this.disabledDates != null) {
				if (this.disabledDatesHint == null) {
					data.put("disabledDates", this.disabledDates);
				}
				else {
					data.put("disabledDates1", new Object[] { this.disabledDates, this.disabledDatesHint });
				}
			}
			
			if (this.minValue != null) {
				// Converted to [year, month, day], e.g. a date on the 15th of March in the browser
				// zone gives [year, 2, 15].
				final int[] minValue = PeDateInput.toRValue(this.minValue);
				if (this.minHint == null) {
					data.put("minValue", minValue);
				}
				else {
					data.put("minValue1", new Object[] { minValue, this.minHint });
				}
			}
			
			if (this.maxValue != null) {
				final int[] maxValue = PeDateInput.toRValue(this.maxValue);
				if (this.maxHint == null) {
					data.put("maxValue", maxValue);
				}
				else {
					data.put("maxValue1", new Object[] { maxValue, this.maxHint });
				}
			}
		}
	}
	
	public PeDateInput() {
		super(null);
	}
	
	public PeDateInput(Attributes attrs) {
		super(attrs);
	}
	
	protected void create(Attributes attrs) {
		// The creation request is pushed before the superclass create runs.
		FacesHack.response(this).pushNew(getId(),"DateInput", attrs);
		super.create(attrs);
	}
	
	private static Date convertToDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		else if (value instanceof Number) {
			// A Number is read as milliseconds since the epoch.
			return new Date(((Number) value).longValue());
		}
		else if (value instanceof List<?>) {
			final List<Object> listValue = (List<Object>) value;
			// Needs at least three elements, each castable to Integer; otherwise the result falls
			// through to null.
			if (listValue.size() >= 3) {
				final Integer y = T10NumberUtils.castToInteger(listValue.get(0), null);
				final Integer m = T10NumberUtils.castToInteger(listValue.get(1), null);
				final Integer d = T10NumberUtils.castToInteger(listValue.get(2), null);
				
				if (y != null && m != null && d != null) {
					final TimeZone tz = PeFacesApplication.getInstance().getBrowserTimeZone();
					final Calendar cal = Calendar.getInstance(tz);
					
					cal.set(Calendar.YEAR, y);
					// Month is passed straight to Calendar, which counts from 0, so it matches
					// what toRValue sends.
					cal.set(Calendar.MONTH, m);
					cal.set(Calendar.DAY_OF_MONTH, d);
					// The time is fixed at 12:00:00.000 in the browser zone, so only the day
					// fields come from the list.
					cal.set(Calendar.HOUR_OF_DAY, 12);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					
					return cal.getTime();
				}
			}
		}
		else if (value instanceof String) {
			try {
				// Strings are parsed with the shared short date format; on failure the result is
				// null.
				return Performer.Formats.getShortDateFormat().parse(((String)value));
			} catch (final ParseException ignore) {
				/* silently ignore! */
				return null;
			}
		}
		// Any other type, including null, yields null.
		return null;
	}
	
	protected Object adaptValue(Object value) {
		return convertToDate(value);
	}
	
	public void setValue(Date value) {
		// The remote value is the [year, month, day] array; a null date sends null for both.
		super.setRawValue(value, toRValue(value), null, true);
	}
	
	public void setValueSilently(Date value) {
		super.setRawValue(value, toRValue(value), null, false);
	}
	
	public Date getValue() {
		return (Date) super.getRawValue();
	}
	
	private static int[] toRValue(Date value) {
		if (value != null) {
			// The browser time zone, as in convertToDate, so the day sent is the day read back.
			Calendar calendar = Calendar.getInstance(PeFacesApplication.getInstance().getBrowserTimeZone());
			calendar.setTimeInMillis(value.getTime());
			
			return new int[] {
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)
			};
		}
		return null;
	}
	
	public Date getFieldValue() {
		return this.getValue();
	}
	public void setFieldValue(Date value) {
		this.setValue(value);
	}
	public void clearFieldValue() {
		// Clearing goes through setValue, so it fires the change event.
		this.setValue(null);
	}
	public Class<Date> getTypeClass() {
		return Date.class;
	}
	
	public void setMinValue(Date minDate, String hint) {
		// A null date sends a null array paired with the hint.
		final int minValue[] = toRValue(minDate);
		FacesHack.response(this).push(getId(), "minValue1", new Object[] { minValue, hint });
    }
	
	public void setMaxValue(Date maxDate, String hint) {
		final int maxValue[] = toRValue(maxDate);
		FacesHack.response(this).push(getId(), "maxValue1", new Object[] { maxValue, hint });
    }
	
	public void setMinValue(Date minDate) {
		final int minValue[] = toRValue(minDate);
		FacesHack.response(this).push(getId(), "minValue", minValue);
    }
	
	public void setMaxValue(Date maxDate) {
		final int maxValue[] = toRValue(maxDate);
		FacesHack.response(this).push(getId(), "maxValue", maxValue);
    }
	
}
