/*
 * A password field whose text reaches the server RSA-encrypted. Each Attributes object makes its
 * own 2048-bit key pair and sends the modulus to the client with the creation data. create then
 * keeps that key pair in the widget, so adaptValue can decrypt each incoming value with it. Empty
 * input or a failed decryption yields a null value rather than an exception. Enter presses arrive
 * as a separate bit-flag event, handled after any value-changed handling.
 */
package com.lantanor.faces.gwt;

import br.com.obdelix.framework.shared.crypto.RSA;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;

public class PePasswordTextBox
    extends PeTextBoxBase<PePasswordTextBox.Attributes>
{
    public static final Integer ENTER_PRESSED = 4;

    public static class Attributes
        extends PeTextBoxBase.Attributes
    {
        /**
         * Generated when the Attributes object is built, so a widget created from a fresh
         * Attributes gets a new key.
         */
        private final RSA rsa = new RSA( 2048, new SecureRandom() );
        private Integer maxLength;

        public void setMaxLength( Integer maxLength )
        {
            this.maxLength = maxLength;
        }

        @Override
        protected void writeData( Map<Object, Object> data )
        {
            super.writeData( data );

            // The modulus goes out as a base-36 string; decrypt parses incoming values in the same
            // radix.
            data.put( "mkey", rsa.getModulus().toString( 36 ) );
            if ( maxLength != null ) data.put( "maxLength", maxLength );
        }
    }

    private RSA rsa;

    public PePasswordTextBox( Attributes attributes )
    {
        super( attributes );
    }

    @Override
    protected void create( Attributes attrs )
    {
        if ( attrs == null ) attrs = new PePasswordTextBox.Attributes();
        // This must happen before any value arrives: decrypt uses this field, and while it is null
        // the resulting exception is caught and the value becomes null.
        rsa = attrs.rsa;

        response.pushNew( getId(), "PasswordTextBox", attrs );
    }

    public void setMaxLength( int maxLength )
    {
        FacesHack.response( this ).push( getId(), "maxLength", Integer.valueOf( maxLength ) );
    }

    @Override
    public String getEventName( Integer eventID )
    {
        if ( eventID.equals( ENTER_PRESSED ) ) return "enter_pressed";

        return super.getEventName( eventID );
    }

    @Override
    protected void dispatch( Integer selector, Map<Object, Object> data )
    {
        super.dispatch( selector, data );
        // Example: selector 6 (2 | 4) first runs the value-changed handling in the superclass,
        // then the enter listener.
        if ( ( selector.intValue() & ENTER_PRESSED.intValue() ) != 0 )
        {
            IPeEventListener listener = getEventListener( ENTER_PRESSED );
            if ( listener != null )
            {
                PeEventObject event = new PeEventObject( this );
                if ( data != null && data.containsKey( "code" ) )
                {
                    event.setObject( "code", data.get( "code" ) );
                }
                listener.handleEvent( event );
            }
        }
    }

    @Override
    protected Object adaptValue( Object value )
    {
        // The superclass turns the raw value into a string; the decrypted text, not the cipher
        // text, becomes the stored value.
        return decrypt( (String)super.adaptValue( value ) );
    }

    private String decrypt( String cryptoValue )
    {
        if ( cryptoValue == null || cryptoValue.isEmpty() ) return null;

        try
        {
            // toByteArray puts a 0x00 sign byte before a first byte of 0x80 or above
            byte[] bytes = rsa.decrypt( new BigInteger( cryptoValue, 36 ) ).toByteArray();
            // The offset is 1 when the first byte is zero, else 0; for example, bytes 0x00 0xC3
            // 0xA9 are decoded from index 1 as two bytes.
            int sign = bytes[0] == 0 ? 1 : 0;
            String password = new String( bytes, sign, bytes.length - sign, "UTF-8" );

            // Text from the first '§' onward is dropped, so only what comes before that marker is
            // returned.
            int mark = password.indexOf( '§' );
            if ( mark != -1 ) password = password.substring( 0, mark );

            return password;
        }
        catch ( Exception e )
        {
            // Any failure, such as a string that is not valid base 36, gives null.
            return null;
        }
    }
}
