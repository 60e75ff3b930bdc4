/*
 * Server-side combo box input whose value is coerced into one of eight Java types and whose option
 * list comes either from a fixed code/text map or from a listener registered under DATA_PROVIDER.
 * Attributes holds the initial configuration; writeData copies only the non-null settings into the
 * creation map, flattening a map of items into alternating code/text entries. After creation the
 * component pushes item lists and clear requests through FacesHack.response(this). dispatch routes
 * client requests carrying the DATA_PROVIDER bit to dispatchDataProvider, which asks the listener
 * for a page and normalizes the answer into "total" and "data". setRawValue uses the same listener
 * to look up the display text when a value arrives without one.
 */
package com.lantanor.faces.inputs;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.providers.PeDataProvider;
import com.lantanor.faces.structs.PeViewFields;
import com.lantanor.util.StringUtils;
import com.lantanor.util.T10NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PeComboInput extends PeInput<PeComboInput.Attributes> {
	static final long serialVersionUID = 1L;
	
	/**
	 * Bit flag used as an event selector: dispatch tests it with a bitwise AND, while getEventName
	 * only matches this exact value.
	 */
	public static final Integer DATA_PROVIDER = 0x00000020;
	
	public static enum Type {
		BYTE, SHORT, INTEGER, LONG,
		FLOAT, DOUBLE, CHARACTER, STRING
	}
	
	public static class Attributes extends PeInput.Attributes {
		static final long serialVersionUID = 1L;
		
		/**
		 * Defaults to STRING; setType also falls back to STRING for null, so this field is never
		 * null.
		 */
		Type type = Type.STRING;
		Object value;
		Integer minChars;
		Integer listMaxHeight;
		Integer listMinWidth;
		Boolean editable;
		Integer listPageSize;
		Boolean listResizable;
		Boolean forceSelection;
		/**
		 * Either a Map of code to text, written out as "items0", or a List, written out as
		 * "items1"; any other value is not written.
		 */
		Object items;
		PeViewFields fields;
		String listTemplate;
		String itemSelector;
		Boolean hasClearTrigger;
		
		public void setType(Type type) {
			this.type = type == null ? Type.STRING : type;
			if (value != null) {
				// A value stored earlier is re-converted, so value always reflects the current
				// type.
				this.value = convertValue(this.type, value);
			}
		}
		
		public Type getType() {
			return this.type;
		}
		
		public void setValue(Object newValue) {
			this.value = convertValue(this.type, newValue);
		}
		
		/**
		 * Each typed getter converts the stored value on every call and leaves the stored value
		 * unchanged.
		 */
		public Byte getByteValue() { return (Byte) convertValue(Type.BYTE, value); }
		public Short getShortValue() { return (Short) convertValue(Type.SHORT, value); }
		public Integer getIntegerValue() { return (Integer) convertValue(Type.INTEGER, value); }
		public Long getLongValue() { return (Long) convertValue(Type.LONG, value); }
		public Float getFloatValue() { return (Float) convertValue(Type.FLOAT, value); }
		public Double getDoubleValue() { return (Double) convertValue(Type.DOUBLE, value); }
		public Character getCharacterValue() { return (Character) convertValue(Type.CHARACTER, value); }
		public String getStringValue() { return (String) convertValue(Type.STRING, value); }
		
		public Object getValue() {
			return this.value;
		}
		
		public Object getRawValue() {
			return this.value;
		}
		
		public void setListHeight(Integer listMaxHeight) {
			this.listMaxHeight = listMaxHeight;
		}
		
		public Integer getListHeight() {
			return this.listMaxHeight;
		}
		
		public void setListMinWidth(Integer listMinWidth) {
			this.listMinWidth = listMinWidth;
		}
		
		public Integer getListMinWidth() {
			return this.listMinWidth;
		}
		
		public void setEditable(Boolean editable) {
			this.editable = editable;
		}
		
		public boolean isEditable() {
			return this.editable == null ? false : this.editable.booleanValue();
		}
		
		public void setMinChars(Integer minChars) {
			this.minChars = minChars;
		}
		
		public Integer getMinChars() {
			return this.minChars;
		}
		
		public void setListPageSize(Integer listPageSize) {
			this.listPageSize = listPageSize;
		}
		
		public int getListPageSize() {
			return this.listPageSize == null ? 0 : this.listPageSize.intValue();
		}
		
		public void setListResizable(Boolean listResizable) {
			this.listResizable = listResizable;
		}
		
		public boolean isListResizable() {
			return this.listResizable == null ? false : this.listResizable.booleanValue();
		}
		
		public void setForceSelection(Boolean forceSelection) {
			this.forceSelection = forceSelection;
		}
		
		public boolean getForceSelection() {
			return this.forceSelection == null ? false : this.forceSelection.booleanValue();
		}
		
		public void setListItems(Map<Object,String> data) {
			this.items = data;
			// Calls the superclass setter directly, so the override below does not run, and a
			// static item map and a data provider are never kept together.
			super.setEventListener(PeComboInput.DATA_PROVIDER, null);
		}
		
		public Map<Object,String> getListItems() {
			return this.items instanceof Map ? (Map) this.items : null;
		}
		
		public void setListItems(String[] data) {
			Map<Object, String> options = new LinkedHashMap<Object, String>();
			// Keys are the array indexes in order, e.g. {"a","b"} becomes 0->"a", 1->"b"; a null
			// array throws NullPointerException at data.length.
			for (int i=0, iSize=data.length; i<iSize; i++) {
				options.put(i, data[i]);
			}
			setListItems(options);
		}
		
		/**
		 * Define um template para renderizacao dos itens em HTML.
		 */
		public void setListTemplate(String htmlTemplate, String itemSelector) {
			this.listTemplate = htmlTemplate;
			this.itemSelector = itemSelector;
		}
		
		/**
		 * Campos selecionados.
		 */
		public void setFields(PeViewFields fields) {
			// Adds "code" and "text" to the given object itself when they are absent; the fields
			// are only written when a listTemplate is set.
			if (fields != null) {
				if (!fields.has("code")) {
					fields.addField("code");
				}
				if (!fields.has("text")) {
					fields.addField("text");
				}
			}
			this.fields = fields;
		}
		
		/**
		 * Defines if this combo should add a extra button to clear the input
		 * field.
		 */
		public void setHasClearTrigger(Boolean hasClearTrigger) {
			this.hasClearTrigger = hasClearTrigger;
		}
		
		public IPeEventListener setEventListener(Integer selector, IPeEventListener listener) {
			IPeEventListener result = super.setEventListener(selector, listener);
			// Checked after every listener change, so registering a data provider under any call
			// drops the static items.
			if (getEventListener(PeComboInput.DATA_PROVIDER) != null) {
				this.items = null;
			}
			return result;
		}
		
		public void readData(Map<String, Object> data) {
			super.readData(data);
		}
		
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			
			if (this.value != null) { data.put("value", this.value); }
			if (this.minChars != null) { data.put("minChars", this.minChars); }
			if (this.listMinWidth != null) { data.put("listMinWidth", this.listMinWidth);}
			if (this.listMaxHeight != null) { data.put("listMaxHeight", this.listMaxHeight); }
			if (this.listResizable != null) { data.put("listResizable", this.listResizable); }
			if (this.listPageSize != null) { data.put("listPageSize", this.listPageSize); }
			if (this.editable != null) { data.put("editable", this.editable); }
			if (this.forceSelection != null) { data.put("forceSelection", this.forceSelection); }
			if (this.items instanceof Map<?,?>) {
				// Flattens entries into [code, text, code, text, ...], e.g. {1:"One",2:"Two"}
				// gives [1,"One",2,"Two"]; entries with a null key are skipped, a null text is
				// kept.
				final Map<Object,String> items = (Map<Object,String>) this.items;
				final List<Object> items0 = new ArrayList<Object>(items.size());
				
				for (final Iterator<Map.Entry<Object, String>> i = items.entrySet().iterator(); i.hasNext(); ) {
					final Map.Entry<Object,String> entry = i.next();
					if (entry.getKey() != null) {
						items0.add(entry.getKey());
						items0.add(entry.getValue());
					}
				}
				
				data.put("items0", items0);
			}
			else if (this.items instanceof List<?>) {
				data.put("items1", this.items);
			}
			
			// itemSelector and fields are only sent when a listTemplate is also set.
			if (this.listTemplate != null) {
				data.put("listTemplate", this.listTemplate);
				if (this.itemSelector != null) {
					data.put("itemSelector", this.itemSelector);
				}
				if (this.fields != null) {
					data.put("fields", this.fields.getData());
				}
			}
			
			if (this.hasClearTrigger != null) {
				data.put("hasClearTrigger", this.hasClearTrigger);
			}
		}
	}
	
	@Deprecated
	public static class Fields extends PeViewFields { }
	
	/**
	 * Set only by the constructors and used by adaptValue; later changes to the attributes' type
	 * do not reach it.
	 */
	protected Type type;
	
	public PeComboInput() {
		super(null);
		this.type = Type.STRING;
	}
	
	public PeComboInput(Attributes attrs) {
		super(attrs);
		// A null attrs falls back to STRING, matching the Attributes default.
		this.type = attrs == null ? Type.STRING : attrs.getType();
	}
	
	protected void createInput(Attributes attrs) {
		FacesHack.response(this).pushNew(getId(), "ComboInput",attrs);
	}
	
	protected Object adaptValue(Object value) {
		return convertValue(this.type, value);
	}
	
	/**
	 * A null type throws NullPointerException in the switch; each case delegates to the utility
	 * cast for that type.
	 */
	protected static Object convertValue(Type type, Object value) {
		switch (type) {
		case BYTE: return T10NumberUtils.castToByte(value, null);
		case SHORT: return T10NumberUtils.castToShort(value, null);
		case INTEGER: return T10NumberUtils.castToInteger(value ,null);
		case LONG: return T10NumberUtils.castToLong(value, null);
		case FLOAT: return T10NumberUtils.castToFloat(value, null);
		case DOUBLE: return T10NumberUtils.castToDouble(value, null);
		case CHARACTER: return StringUtils.castToCharacter(value);
		case STRING: return StringUtils.castToString(value);
		}
		return null;
	}
	
	/**
	 * Typed getters convert the component's raw value on each call, whatever type was configured.
	 */
	public Byte getByteValue() { return (Byte) convertValue(Type.BYTE, super.getRawValue()); }
	public Short getShortValue() { return (Short) convertValue(Type.SHORT, super.getRawValue()); }
	public Integer getIntegerValue() { return (Integer) convertValue(Type.INTEGER, super.getRawValue()); }
	public Long getLongValue() { return (Long) convertValue(Type.LONG, super.getRawValue()); }
	public Float getFloatValue() { return (Float) convertValue(Type.FLOAT, super.getRawValue()); }
	public Double getDoubleValue() { return (Double) convertValue(Type.DOUBLE, super.getRawValue()); }
	public Character getCharacterValue() { return (Character) convertValue(Type.CHARACTER, super.getRawValue()); }
	public String getStringValue() { return (String) convertValue(Type.STRING, super.getRawValue()); }
	public Object getValue() { return super.getRawValue(); }
	
	public void setValue(Object value) {
		// With no display text, the override of setRawValue below may ask the data provider for
		// one.
		this.setValue(value, null);
	}
	
	public void setValue(Object code, String text) {
		super.setRawValue(code, text, true);
	}
	
	/**
	 * Same as setValue but passes false for fireEvent.
	 */
	public void setValueSilently(Object code, String text) {
		super.setRawValue(code, text, false);
	}
	
	void setRawValue(Object localValue, Object remoteValue, Object displayValue, boolean fireEvent) {
		/* Neste tipo de input a vida fica complicada quando faltam o valor
		 * de apresentacao para o lado do cliente...
		 */
		if (localValue != null && displayValue == null) {
			// Requests a single option (start 0, limit 1) for the given value and takes its "text"
			// entry; a PeDataProvider result contributes its option 0. If there is no listener or
			// no text, displayValue stays null.
			IPeEventListener listener = this.getEventListener(DATA_PROVIDER);
			if (listener != null) {
				PeEventObject eventObject = new PeEventObject(this);
				eventObject.setInteger("start", 0);
				eventObject.setInteger("limit", 1);
				eventObject.setObject("value", localValue);
				
				listener.handleEvent(eventObject);
				
				Object model = eventObject.getObject("result");
				if (model instanceof PeDataProvider) {
					model = ((PeDataProvider) model).createOption(0);
				}
				if (model instanceof Map) {
					final Object value = ((Map) model).get("text");
					if (value != null) {
						displayValue = value.toString();
					}
				}
			}
		}
		
		// Runs whether or not a display text was found.
		super.setRawValue(localValue, remoteValue, displayValue, fireEvent);
	}
	
	public void setListItems(Map<Object, String> items) {
		if (items != null) {
			// Same flattening as Attributes.writeData, but pushed to the live component; a null
			// map pushes "items0" with no payload.
			List<Object> value = new ArrayList<Object>(items.size());
			for (Iterator<Map.Entry<Object, String>> i = items.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry<Object,String> entry = i.next();
				if (entry.getKey() != null) {
					value.add(entry.getKey());
					value.add(entry.getValue());
				}
			}
			FacesHack.response(this).push(getId(), "items0", value);
		}
		else {
			FacesHack.response(this).push(getId(), "items0");
		}
	}
	
	public void setListItems(List<Map<String,Object>> items) {
		if (items != null) {
			// The list is pushed as given; a null list pushes "items1" with no payload.
			FacesHack.response(this).push(getId(), "items1", items);
		}
		else {
			FacesHack.response(this).push(getId(), "items1");
		}
	}
	
	public String getEventName(Integer selector) {
		// Exact match only, unlike dispatch, which tests the bit.
		if (selector.equals(DATA_PROVIDER)) {
			return "dataProvider";
		}
		
		return super.getEventName(selector);
	}
	
	protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
		super.synchronizeData(deferredEvents, data);
	}
	
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		// Any selector with the DATA_PROVIDER bit set is handled here and not passed to the
		// superclass.
		if ((selector & PeComboInput.DATA_PROVIDER) != 0) {
			dispatchDataProvider(data);
		}
		else {
			super.dispatch(selector, data);
		}
	}
	
	private void dispatchDataProvider(Map<Object, Object> data) {
		// Defaults apply when the client omits a key or sends a non-matching type: no query, start
		// 0, limit 5.
		String query = null;
		int start = 0;
		int limit = 5;
		
		Object v;
		
		v = data.get("query");
		if (v instanceof String) {
			query = (String) v;
		}
		
		v = data.get("start");
		if (v instanceof Number) {
			start = ((Number) v).intValue();
		}
		
		v = data.get("limit");
		if (v instanceof Number) {
			limit = ((Number) v).intValue();
		}
		
		Map<Object, Object> result = null;
		
		IPeEventListener listener = this.getEventListener(DATA_PROVIDER);
		if (listener != null) {
			PeEventObject eventObject = new PeEventObject(this);
			eventObject.setString("query", query);
			eventObject.setInteger("start", start);
			eventObject.setInteger("limit", limit);
			// The listener also receives the current raw value alongside the paging parameters.
			eventObject.setObject("value", getRawValue());
			
			listener.handleEvent(eventObject);
			
			Object model = eventObject.getObject("result");
			if (model instanceof PeDataProvider) {
				// A PeDataProvider is converted by mountData; a Map is used as is; any other
				// result leaves result null.
				result = mountData((PeDataProvider) model);
			} else
			
			if (model instanceof Map) {
				result = (Map<Object,Object>)model;
			}
		}
		
		// Normalizes the answer: null gives total 0 with empty data; a missing total is taken from
		// the data list size, e.g. data [a,b] gives total 2, or reset to empty when data is not a
		// List; a total with no data is reset to empty.
		if (result == null) {
			result = new HashMap<Object, Object>();
			result.put("total", 0);
			result.put("data", new ArrayList<Object>());
		} else {
			Object total = result.get("total");
			Object values = result.get("data");
			
			if (total == null) {
				if (values instanceof List) {
					result.put("total", ((List)values).size());
				} else {
					result.put("total", 0);
					result.put("data", new ArrayList<Object>());
				}
			} else
			
				/* valor incompleto, _total_ veio, mas _data_ nao. */
				if (values == null) {
					result.put("total", 0);
					result.put("data", new ArrayList<Object>());
				}
		}
		
		// Always pushes a result, even when no listener is registered.
		FacesHack.response(this).push(getId(), "data", result);
	}
	
	/**
	 * Auxiliar para montar o resultado a partir de um PeDataProvider (pra nao
	 * apelar usando os Map-es de Object).
	 */
	@SuppressWarnings("unchecked")
	private Map<Object,Object> mountData(PeDataProvider model) {
		// Total comes from the provider; up to getPageSize options are read, stopping at the first
		// null, so a page size of 10 with 3 options gives 3 entries.
		final Map<Object,Object> result = new HashMap<Object,Object>();
		result.put("total", model.getTotal());
		
		List<Object> data = new ArrayList<Object>(model.getPageSize());
		for (int i=0, iSize=model.getPageSize(); i<iSize; i++) {
			Map<String,Object> option = model.createOption(i);
			if (option == null) {
				break;
			}
			data.add(option);
		}
		
		result.put("data", data);
		return result;
	}
	
	/**
	 * Limpa o valor selecionado no combo.<br/>
	 * O valor nao e limpo nem da sessao e nem do servidor, apenas e limpo
	 * o que esta visivel no campo de entrada, no lado cliente.
	 */
	public void clearValue() {
		FacesHack.response(this).push(getId(), "clearValue");
	}
}
