/*
 * Unchecked exception whose message comes from Performer.Texts.ErrorNotImplemented at
 * construction.
 */
package com.lantanor.faces.exceptions;

import com.lantanor.Performer;

public class NotImplementedException
    extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public NotImplementedException()
    {
        super( Performer.Texts.ErrorNotImplemented() );
    }
}
