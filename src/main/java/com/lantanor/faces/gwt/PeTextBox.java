/*
 * A plain text box that also serves as a string form field. Its maximum length can be given in the
 * creation data or pushed later. The form-field methods map onto the inherited value methods, and
 * invalid-state changes are pushed to the client by widget id.
 */
package com.lantanor.faces.gwt;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.core.api.SimpleFormField;

import java.util.Map;

public class PeTextBox
        extends PeTextBoxBase<PeTextBox.Attributes>
        implements SimpleFormField<String>
{
    public static class Attributes
            extends PeTextBoxBase.Attributes
    {
        private Integer maxLength;

        public void setMaxLength(Integer maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        protected void writeData( Map<Object, Object> data )
        {
            super.writeData( data );
            // Sent only when set; a null length adds nothing to the creation data.
            if ( maxLength != null ) data.put( "maxLength", maxLength );
        }
    }

    public PeTextBox( Attributes attributes )
    {
        super( attributes );
    }

    @Override
    protected void create( Attributes attrs )
    {
        response.pushNew( getId(), "TextBox", attrs );
    }

    public void setMaxLength( int maxLength )
    {
        FacesHack.response( this ).push( getId(), "maxLength", Integer.valueOf( maxLength ) );
    }

    /*
     * <SimpleFormField>
     */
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
    public void setFieldValue( String value )
    {
        // This goes through setValue, so a real change fires the value-changed listener.
        setValue( value );
    }

    @Override
    public void clearFieldValue()
    {
        // Clearing sets null, which counts as a change only when a value was set.
        setFieldValue( null );
    }

    @Override
    public void markInvalid( String message )
    {
        FacesHack.response( this ).push( getId(), "markInvalid", message );
    }

    /*
     * </SimpleFormField>
     */

    public void clearInvalid()
    {
        // Sends only the command, with no message, undoing an earlier markInvalid.
        FacesHack.response( this ).push( getId(), "clearInvalid" );
    }
}
