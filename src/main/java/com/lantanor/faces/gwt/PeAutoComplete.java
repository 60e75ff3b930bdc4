/*
 * A text box whose suggestions come from the server. The client fires the data-provider event with
 * a query and a limit, a listener fills a result list, and that list is pushed back to the client
 * under "data". The setters push message and display options straight to the client by widget id.
 * Dispatch treats the selector as a bit set, and the data-provider bit takes precedence over any
 * other bits in the same selector.
 */
package com.lantanor.faces.gwt;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;

import java.util.List;
import java.util.Map;

public class PeAutoComplete
    extends PeTextBox
{
    /**
     * Bit flag 32; getEventName maps exactly this value to "dataProvider".
     */
    public final static Integer DATA_PROVIDER = 32;

    public PeAutoComplete( Attributes attributes )
    {
        super( attributes );
    }

    public PeAutoComplete()
    {
        super( new Attributes() );
    }

    @Override
    protected void create( Attributes attrs )
    {
        FacesHack.response( this ).pushNew( getId(), "AutoComplete", attrs );
    }

    public void setEmptyMessage( String emptyMessage )
    {
        FacesHack.response( this ).push( getId(), "emptyMessage", emptyMessage );
    }

    public void setSearchMessage( String searchMessage )
    {
        FacesHack.response( this ).push( getId(), "searchMessage", searchMessage );
    }

    public void setSuggestionListHiddenWhenEmpty( boolean hideWhenEmpty )
    {
        FacesHack.response( this ).push( getId(), "suggestionListHiddenWhenEmpty", Boolean.valueOf( hideWhenEmpty ) );
    }

    @Override
    public String getEventName( Integer selector )
    {
        if ( selector.equals( DATA_PROVIDER ) ) return "dataProvider";

        return super.getEventName( selector );
    }

    @Override
    protected void dispatch( Integer selector, Map<Object, Object> data )
    {
        // Example: selector 34 (32 | 2) gives 34 & 32 = 32, so only the data-provider path runs
        // and no listener for bit 2 is called here.
        if ( ( selector.intValue() & DATA_PROVIDER.intValue() ) != 0 )
        {
            dispatchDataProvider( data );
        }
        else
        {
            IPeEventListener listener = getEventListener( selector );
            if ( listener != null )
            {
                PeEventObject eventObject = new PeEventObject( this );
                eventObject.setObject( "value", value );

                listener.handleEvent( eventObject );
            }
        }
    }

    /*
     * DATA_PROVIDER - query/limit - be triggered
     */
    @SuppressWarnings ( "unchecked" )
    private void dispatchDataProvider( Map<Object, Object> data )
    {
        // Retrieving data
        String query = null;
        // Defaults are a null query and a limit of 5 when the client sends nothing or a value of
        // the wrong type; a numeric limit such as 7.9 is truncated to 7.
        int limit = 5;

        Object v = data.get( "query" );
        if ( v instanceof String ) query = (String)v;

        v = data.get( "limit" );
        if ( v instanceof Number ) limit = ( (Number)v ).intValue();

        // Call Event
        List<String> result = null;
        IPeEventListener listener = getEventListener( DATA_PROVIDER );
        if ( listener != null )
        {
            PeEventObject eventObject = new PeEventObject( this );
            eventObject.setString( "query", query );
            eventObject.setInteger( "limit", Integer.valueOf( limit ) );

            listener.handleEvent( eventObject );

            // The listener puts its list under "result"; with no entry there, or no listener at
            // all, null is pushed as the data.
            result = (List<String>)eventObject.getObject( "result" );
        }

        // Returning data
        FacesHack.response( this ).push( getId(), "data", result );
    }
}
