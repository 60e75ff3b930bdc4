/*
 * Unchecked exception whose message comes from Performer.Texts.ErrorNotSupported at construction.
 */
package com.lantanor.faces.exceptions;

import com.lantanor.Performer;

public class NotSupportedException
    extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public NotSupportedException()
    {
        super( Performer.Texts.ErrorNotSupported() );
    }
}
