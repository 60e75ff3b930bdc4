package com.lantanor.faces.gwt;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class PeTextBoxBase<E extends PeTextBoxBase.Attributes>
        extends PeGwtWidget<E>
{
    /**
     * Bit flag in the event selector; subclasses use other powers of two so flags can be ORed
     * together.
     */
    public static final Integer VALUE_CHANGED = 2;

    public static class Attributes
            extends PeGwtWidget.Attributes
    {
        protected String value;

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        protected void writeData(Map<Object, Object> data)
        {
            super.writeData(data);
            if (value != null) data.put( "value", value );
        }
    }

    /**
     * The current value.
     */
    protected Object value;

    /**
     * Creates a TextBoxBase widget; the attributes' value is its value from creation.
     */
    public PeTextBoxBase(E attributes)
    {
        super(attributes);
        // The initial value is taken as is, without adaptValue, and fires no event.
        if ( attributes != null ) value = attributes.value;
    }

    /**
     * Sets the widget's value.
     *
     * @param value the new value
     */
    public void setValue( String value )
    {
        setRawValue( value, true );
    }

    /**
     * Sets the widget's value without firing events.
     *
     * @param value
     *            the new value
     */
    public void setValueSilently( String value )
    {
        setRawValue( value, false );
    }

    /**
     * Gets the widget's value.
     *
     * @return the widget's value
     */
    public String getValue()
    {
        // A subclass's adaptValue must return a String or null, or this cast fails.
        return (String)getRawValue();
    }

    public Object getRawValue()
    {
        return value;
    }

    /**
     * Move focus to this field.
     */
    public void focus()
    {
        FacesHack.response( this ).push( getId(), "focus" );
    }

    void setRawValue( Object localValue, boolean fireEvent )
    {
        Object newValue = adaptValue( localValue );
        // Nothing happens when the adapted value equals the current one, both null included: no
        // push and no event.
        if ( newValue == null ? ( value != null ) : !newValue.equals( value ) )
        {
            Map<Object, Object> eventData = null;
            // Event data is built before the assignment so oldValue holds the previous value.
            if ( fireEvent )
            {
                IPeEventListener listener = getEventListener( VALUE_CHANGED );
                if ( listener != null )
                {
                    eventData = new HashMap<Object, Object>();
                    eventData.put( "value", newValue );
                    eventData.put( "newValue", newValue );
                    eventData.put( "oldValue", value );
                }
            }

            // The client receives the value as passed in, while the field keeps the adapted one.
            forceRawValue( newValue, localValue );

            if ( eventData != null )
            {
                try
                {
                    dispatch( VALUE_CHANGED, eventData );
                }
                catch ( Throwable e )
                {
                    // Listener failures, checked or not, surface as RuntimeException after the
                    // value has already changed.
                    throw new RuntimeException( e.getMessage(), e );
                }
            }
        }
    }

    /**
     * Called when the value is changed. Can be overridden to filter out values which should not be accepted or could
     * not be interpreted to the desired data type (see e.g. PePasswordTextBox)
     *
     * @param value
     * @return the new value
     */
    protected Object adaptValue( Object value )
    {
        return StringUtils.castToString( value, null );
    }

    void forceRawValue(Object newValue, Object remoteValue)
    {
        value = newValue;
        FacesHack.response( this ).push( getId(), "value", remoteValue );
    }

    /**
     * VALUE_CHANGED reaches its listener with the value, and the old value the change left in data.
     */
    @Override
    protected void dispatch( Integer selector, Map<Object, Object> data )
    {
        IPeEventListener listener = getEventListener( VALUE_CHANGED );
        // Runs only when the VALUE_CHANGED bit is set; data must then be non-null, as setRawValue
        // and synchronizeData ensure, and it supplies oldValue.
        if ( ( selector.intValue() & VALUE_CHANGED.intValue() ) != 0 && listener != null )
        {
            PeEventObject event = new PeEventObject( this );
            // value and newValue both report the current field value, not anything in data.
            event.setObject( "value", value );
            event.setObject( "newValue", value );
            event.setObject( "oldValue", data.get( "oldValue" ) );
            listener.handleEvent( event );
        }
    }

    @SuppressWarnings ( "rawtypes" )
    @Override
    protected void synchronizeData( Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data )
    {
        super.synchronizeData( deferredEvents, data );

        if ( data.containsKey( "value" ) )
        {
            Object v = data.get( "value" );
            // Client input is adapted the same way as local sets, e.g. decrypted in
            // PePasswordTextBox.
            Object newValue = adaptValue( v );

            // Unlike setRawValue, nothing is pushed back, since the value came from the client.
            if ( newValue == null ? ( value != null ) : !newValue.equals( value ) )
            {
                // Push old value back in data
                data.put( "oldValue", value );
                // Assign new value
                value = newValue;

                // The new value is kept even without a listener; only the deferred event depends
                // on one.
                IPeEventListener listener = getEventListener( VALUE_CHANGED );
                if ( listener != null )
                {
                    // ORs into any selector already deferred for this widget so earlier flags
                    // survive; e.g. 4 becomes 6.
                    Integer selector = deferredEvents.get( this );
                    if ( selector == null ) selector = Integer.valueOf( 0 );
                    selector = Integer.valueOf( selector.intValue() | VALUE_CHANGED.intValue() );
                    deferredEvents.put( this, selector );
                }
            }
        }
    }
}
