/*
 * Checked exception for a failed form creation, carrying an int type code beside the message and
 * cause, which callers read back through getType.
 */
package com.lantanor.faces.exceptions;

public class FormCreationException
    extends Exception
{
    private static final long serialVersionUID = 1L;
    /**
     * Type codes run from 1 to 9; the constructor stores whatever int it is given without checking
     * it against these constants.
     */
    public static final int FORM_NOT_FOUND = 1;
    public static final int CLASS_NOT_FOUND = 2;
    public static final int CLASS_IS_NOT_WIDGET = 3;
    public static final int SECURITY_PROBLEMS = 4;
    public static final int CONSTRUCTOR_NOT_FOUND = 5;
    public static final int ILLEGAL_ARGUMENTS = 6;
    public static final int INSTANTIATION_EXCEPTION = 7;
    public static final int ILLEGAL_ACCESS_EXCEPTION = 8;
    public static final int INVOCATION_TARGET_EXCEPTION = 9;

    private final int _type;

    public FormCreationException( int type, String message, Throwable cause )
    {
        super( message, cause );
        _type = type;
    }

    public int getType()
    {
        return _type;
    }
}
