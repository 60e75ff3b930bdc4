/*
 * Server-side model of a group of checkboxes whose state is a list of Booleans, one per option,
 * read through getRawValue. Attributes carry the initial labels, states, limit and orientation,
 * which writeData serializes for the client's "CheckGroupInput" creation. After that, each mutator
 * changes the list and pushes an incremental command through FacesHack.response. Client edits
 * arrive in synchronizeData as "i<index>" keys; they are applied to the list and collected as
 * event objects under "changes", which dispatch hands one by one to the VALUE_CHANGED listener.
 * selectedIndex holds the option the client last changed, and adaptValue and prepareEvent use it
 * to narrow list values to that option.
 */
package com.lantanor.faces.inputs;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.util.T10NumberUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Representa um grupo de inputs do tipo check que comportam internamente uma matriz.
 */
@SuppressWarnings("synthetic-access")
public class PeCheckGroupInput extends PeInput<PeCheckGroupInput.Attributes> {
    
    static final long serialVersionUID = 1L;
    
    public static final Orientation ORIENTATION_HORIZONTAL = Orientation.HORIZONTAL;
    
    public static final Orientation ORIENTATION_VERTICAL = Orientation.VERTICAL;
    
    /**
     * The client receives the ordinal, not the name, so reordering these constants changes what it
     * is sent.
     */
    public static enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
    
    /**
     * checkLabels and value are parallel lists: addOption appends to both, so position i pairs a
     * label with its state.
     */
    public static class Attributes extends PeInput.Attributes {
        
        static final long serialVersionUID = 1L;
        
        private final List<String> checkLabels = new ArrayList<>();
        
        private final List<Boolean> value = new ArrayList<>();
        
        /**
         * Null leaves the limit out of the creation data.
         */
        private Integer limit;
        
        private Orientation orientation;
        
        /**
         * Define o limite maximo de linhas ou colunas conforme a direção.
         *
         * @param count
         */
        public void setRowOrColumnsLimit(Integer count) {
            limit = count;
        }
        
        public Integer getRowOrColumnsLimit() {
            return limit;
        }
        
        /**
         * Define a direção dos items dentro do grupo.
         * @param value A direção.
         * @see Orientation
         */
        public void setOrientation(Orientation value) {
            orientation = value;
        }
        
        public Orientation getOrientation() {
            return orientation;
        }
        
        /**
         * Adiciona uma opção a partir do label.
         *
         * @param label
         */
        public void addOption(String label) {
            // An option added with only a label starts checked.
            addOption(label, /* default: */true);
        }
        
        /**
         * Adiciona uma opção a partir do label e seu ativamento.
         *
         * @param label
         * @param checked
         */
        public void addOption(String label, boolean checked) {
            checkLabels.add(label);
            value.add(checked);
        }
        
        public void setValue(int index, boolean value) {
            // The index must already exist, since List.set throws outside 0..size-1.
            this.value.set(index, value);
        }
        
        @Override
        public List<Boolean> getRawValue() {
            // Returns the live list itself, not a copy.
            return value;
        }
        
        /**
         * Options go out as [label, checked] pairs and are left out when there are none. For
         * example, addOption("A") then addOption("B", false) gives [["A", true], ["B", false]].
         */
        @Override
        protected void writeData(Map<Object, Object> data) {
            
            super.writeData(data);
            
            if (limit != null) {
                data.put("limit", limit);
            }
            if (orientation != null) {
                data.put("orientation", orientation.ordinal());
            }
            
            if (checkLabels.size() > 0) {
                
                Object[] options = new Object[checkLabels.size()];
                
                for (int i = 0; i < checkLabels.size(); i++) {
                    options[i] = new Object[] { checkLabels.get(i), value.get(i) };
                }
                
                data.put("options", options);
            }
            
        }
        
    }
    
    public PeCheckGroupInput(Attributes attributes) {
        super(attributes);
    }
    
    /**
     * Guarantees a non-null state list before the client is told to create the group. Resetting
     * selectedIndex to -1 stops adaptValue from narrowing a single Boolean until the client has
     * changed an option.
     */
    @Override
    protected void createInput(Attributes attrs) {
        if (value == null) {
            value = new ArrayList<>();
        }
        selectedIndex = -1;
        FacesHack.response(this).pushNew(getId(), "CheckGroupInput", attrs);
    }
    
    /**
     * Each branch returns a new list, so the caller can compare old and new states without
     * aliasing. With states [true, false, true] and selectedIndex 1, a Boolean TRUE gives [true,
     * true, true]. The list [true, "x"] gives [true, false]. A null or any other input gives a
     * copy of the current states.
     */
    @Override
    protected Object adaptValue(Object v) {
        // Without a current list, any input yields null.
        if (getRawValue() == null) {
            return null;
        }
        if (v == null) {
            return new ArrayList<>(getRawValue());
        }
        // A lone Boolean is applied only once the client has selected an option. With
        // selectedIndex -1, it falls through to a plain copy.
        if (v instanceof Boolean && selectedIndex >= 0) {
            List<Boolean> result = new ArrayList<>(getRawValue());
            result.set(selectedIndex, (Boolean)v);
            return result;
        }
        // Array input, a JSON array of the client included, becomes the new list of states.
        if (v instanceof List) {
            v = ((List<?>)v).toArray();
        }
        // The input's length sets the result's length. Elements that are not Boolean, null
        // included, become FALSE.
        if (v.getClass().isArray()) {
            int iSize = Array.getLength(v);
            List<Boolean> result = new ArrayList<>(iSize);
            for (int i = 0; i < iSize; i++) {
                Object av = Array.get(v, i);
                result.add(av instanceof Boolean ? (Boolean)av : Boolean.FALSE);
            }
            return result;
        }
        return new ArrayList<>(getRawValue());
    }
    
    @Override
    public List<Boolean> getRawValue() {
        return(List<Boolean>)super.getRawValue();
    }
    
    /**
     * Define o número de máximo de colunas ou linha, dependendo da direção.
     *
     * @param count
     */
    public void setRowOrColumnsLimit(int count) {
        // Only the client is told; no server-side field changes.
        FacesHack.response(this).push(getId(), "limit", count);
    }
    
    /**
     * Define a direção dos items do grupo.
     *
     * @param orientation A direção do grupo.
     * @see Orientation
     */
    public void setOrientation(Orientation orientation) {
        // A null orientation sends nothing.
        if (orientation != null) {
            FacesHack.response(this).push(getId(), "orientation", orientation.ordinal());
        }
    }
    
    /**
     * Adiciona itens ao grupo a partir de seus labels e ativamento.
     *
     * @param options Um mapa de labels e ativamento.
     */
    public void setOptions(Map<String, Boolean> options) {
        // Replaces the whole option set. The map's iteration order decides each option's index,
        // and null states become FALSE. An event fires for each index whose state differs from the
        // old one and for each new index, but none for options that drop off the end. With old
        // [true, false] and {A: true, B: true, C: null}, events fire for index 1 (false to true)
        // and index 2 (new, false), and the result is [true, true, false]. The current list must
        // exist, because its size is read.
        List<Boolean> states = getRawValue();
        List<Object[]> data = null;
        if (options != null) {
            List<Boolean> newState = new ArrayList<>(options.size());
            data = new ArrayList<>(options.size());
            int i = 0;
            for (Map.Entry<String, Boolean> entry : options.entrySet()) {
                Boolean newValue = entry.getValue() == null ? Boolean.FALSE : entry.getValue();
                data.add(new Object[] { entry.getKey(), newValue });
                if (i < states.size()) {
                    newState.add(i, newValue);
                    if (!newValue.equals(states.get(i))) {
                        PeEventObject event = new PeEventObject(this);
                        event.setObject("index", i);
                        event.setObject("oldValue", states.get(i));
                        event.setObject("newValue", newValue);
                        fireEvent(VALUE_CHANGED, event);
                    }
                } else {
                    newState.add(i, newValue);
                    PeEventObject event = new PeEventObject(this);
                    event.setObject("index", i);
                    event.setObject("newValue", newValue);
                    fireEvent(VALUE_CHANGED, event);
                }
                i++;
            }
            // A new list replaces the old one instead of being changed in place, so a list
            // obtained earlier keeps its old contents.
            value = newState;
        } else {
            // A null map empties the list in place without events, and null is pushed as the
            // options.
            states.clear();
        }
        FacesHack.response(this).push(getId(), "options", data);
    }
    
    /**
     * Adiciona uma opção e define o ativamento.
     *
     * @param label O label do input.
     * @param rawValue O ativamento.
     */
    public void addOption(String label, Boolean rawValue) {
        // A null state is stored as FALSE, and the event reports the stored value. The new option
        // always goes at the end, so its index is the old size.
        List<Boolean> states = getRawValue();
        if (rawValue != null) {
            states.add(rawValue);
        } else {
            states.add(Boolean.FALSE);
        }
        int index = states.size() - 1;
        FacesHack.response(this).push(getId(), "addOption", new Object[] { label, rawValue });
        
        PeEventObject event = new PeEventObject(this);
        event.setObject("index", index);
        event.setObject("newValue", states.get(index));
        fireEvent(VALUE_CHANGED, event);
    }
    
    /**
     * Only the client is told; the server keeps no labels after creation, and the index is not
     * checked here.
     */
    public void setOptionLabel(int index, String text) {
        FacesHack.response(this).push(getId(), "optionLabel", new Object[] { index, text });
    }
    
    /**
     * Remove uma opção pela posição.
     *
     * @param index A posição da opção.
     */
    public void removeOption(int index) {
        // Out-of-range indexes are ignored. After removal, every later option moves down one
        // index, and the event's newValue is null.
        List<Boolean> states = getRawValue();
        if (index > -1 && index < states.size()) {
            Boolean oldValue = states.get(index);
            FacesHack.response(this).push(getId(), "removeOption", index);
            states.remove(index);
            PeEventObject event = new PeEventObject(this);
            event.setInteger("index", index);
            event.setObject("oldValue", oldValue);
            event.setObject("newValue", null);
            fireEvent(VALUE_CHANGED, event);
        }
    }
    
    /**
     * Define o ativamento de uma opção a partir do índice.
     *
     * @param index A posição no grupo.
     * @param value O ativamento.
     */
    public void setValue(int index, Boolean value) {
        // Nothing is pushed or fired unless the state actually changes. The comparison handles
        // null, so null over null is a no-op while null over a Boolean counts as a change.
        // Out-of-range indexes are ignored.
        List<Boolean> states = getRawValue();
        if (states != null && index >= 0 && index < states.size()) {
            Boolean old = states.get(index);
            if (old == null ? value != null : !old.equals(value)) {
                states.set(index, value);
                FacesHack.response(this).push(getId(), "check", new Object[] { index, value });
                
                PeEventObject event = new PeEventObject(this);
                event.setObject("index", index);
                event.setObject("oldValue", old);
                event.setObject("newValue", value);
                fireEvent(VALUE_CHANGED, event);
                
            }
        }
        
    }
    
    /**
     * Pega o valor a partir do seu índice.
     *
     * @param index A posição no grupo.
     * @return O valor da posição no grupo.
     */
    public Boolean getValue(int index) {
        // Null means the index is out of range, there is no list, or the stored state is null.
        List<Boolean> states = getRawValue();
        if (states != null && index >= 0 && index < states.size()) {
            return states.get(index);
        }
        return null;
    }
    
    /**
     * Applies client edits keyed "i<index>". With states [false, false, true], selectedIndex -1
     * and data {i0: true}, the old value is false and selectedIndex becomes 0. States become
     * [true, false, true], and the event carries oldIndex -1 and index 0. Several keys are handled
     * in the map's order, each using the previous selectedIndex as its oldIndex. Entries whose
     * suffix gives no index inside the list, or whose value is neither null nor Boolean, are
     * skipped.
     */
    @Override
    protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
        super.synchronizeData(deferredEvents, data);
        
        List<Boolean> states = getRawValue();
        if (states != null) {
            List<PeEventObject> events = new ArrayList<>();
            for (Map.Entry<Object, Object> entry : data.entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (key.startsWith("i")) {
                    // check
                    Integer index = T10NumberUtils.castToInteger(key.substring(1), null);
                    Object newValue = entry.getValue();
                    if (index != null && index >= 0 && index < states.size()
                            && (newValue == null || newValue instanceof Boolean)) {
                        Integer oldIndex = selectedIndex;
                        // oldValue is the state of the option being changed.
                        Boolean oldValue = getValue(index);
                        selectedIndex = index;
                        
                        // Update the internal state directly
                        states.set(index, (Boolean)entry.getValue());
                        
                        PeEventObject eventObject = new PeEventObject(this);
                        eventObject.setInteger("oldIndex", oldIndex);
                        eventObject.setInteger("index", index);
                        eventObject.setObject("oldValue", oldValue);
                        eventObject.setObject("newValue", entry.getValue());
                        eventObject.setObject("value", entry.getValue());
                        events.add(eventObject);
                        
                    }
                }
            }
            // Stored even when empty, because dispatch reads "changes" from this same map.
            data.put("changes", events);
        }
    }
    
    /**
     * An event whose mask has the VALUE_CHANGED bit is handled here in full, with each collected
     * change delivered as its own event. Without a listener, the changes are dropped. Any other
     * event goes to the superclass.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    protected void dispatch(Integer event, Map<Object, Object> data) {
        if ((event & VALUE_CHANGED.intValue()) != 0) {
            IPeEventListener listener = getEventListener(VALUE_CHANGED);
            List<PeEventObject> events = (List<PeEventObject>)data.get("changes");
            if (listener != null && events != null) {
                for (PeEventObject eventObject : events) {
                    listener.handleEvent(eventObject);
                }
            }
        } else {
            super.dispatch(event, data);
        }
    }
    
    /**
     * -1 means no client change since createInput. Only synchronizeData moves it to a real index.
     */
    private int selectedIndex;
    
    /**
     * Narrows list-valued oldValue and newValue to the element at selectedIndex: an oldValue of
     * [true, false] with selectedIndex 1 becomes false. When such lists are present, selectedIndex
     * must be a valid index in them.
     */
    @Override
    /*package-private*/ void prepareEvent(Map<Object, Object> data, PeEventObject eventObject) {
        super.prepareEvent(data, eventObject);
        eventObject.setInteger("index", selectedIndex);
        List<Boolean> oldStates =(List<Boolean>)eventObject.getObject("oldValue");
        if (oldStates != null) {
            eventObject.setObject("oldValue", oldStates.get(selectedIndex));
        }
        List<Boolean> newStates =(List<Boolean>)eventObject.getObject("newValue");
        if (newStates != null) {
            eventObject.setObject("newValue", newStates.get(selectedIndex));
        }
    }
    
}
