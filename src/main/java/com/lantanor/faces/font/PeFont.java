/*
 * Holds a keyed font's optional style settings and turns them into a map for JSON serialization.
 * The setters only record values. getData builds a fresh map on each call, always with the key
 * under "font-key" and each other property only when it is non-null, so an unset property is left
 * out rather than sent as null.
 */
package com.lantanor.faces.font;

import com.adobe.serialization.json.JSONSerializable;

import java.util.HashMap;
import java.util.Map;

/******************************************************************************
 * Performer Font
 ******************************************************************************/
public class PeFont
    implements JSONSerializable
{
    private final String key;
    private Integer size;
    private Double lineHeight;
    private String[] family;
    private Boolean bold;
    private Boolean italic;
    private String decoration;
    private String color;

    /**
     * The key is fixed at construction and is the only entry getData always writes, even when it
     * is null.
     */
    public PeFont( String key )
    {
        this.key = key;
    }

    public void setSize( Integer size )
    {
        this.size = size;
    }

    public void setLineHeight( Double lineHeight )
    {
        this.lineHeight = lineHeight;
    }

    /**
     * Varargs means a call with no arguments stores an empty array, which getData still writes
     * under "family".
     */
    public void setFamily( String... font )
    {
        this.family = font;
    }

    public void setBold( Boolean bold )
    {
        this.bold = bold;
    }

    public void setItalic( Boolean italic )
    {
        this.italic = italic;
    }

    public void setColor( String color )
    {
        this.color = color;
    }

    @SuppressWarnings ( { "rawtypes", "unchecked" } )
    @Override
    public Object getData()
    {
        Map expressions = new HashMap();

        expressions.put( "font-key", key );
        if ( size != null ) expressions.put( "size", size );
        if ( lineHeight != null ) expressions.put( "lineHeight", lineHeight );
        if ( family != null ) expressions.put( "family", family );
        if ( bold != null ) expressions.put( "bold", bold );
        if ( italic != null ) expressions.put( "italic", italic );
        if ( decoration != null ) expressions.put( "decoration", decoration );
        if ( color != null ) expressions.put( "color", color );

        return expressions;
    }
}
