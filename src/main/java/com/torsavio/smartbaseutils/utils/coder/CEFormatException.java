/*
 * Checked IOException subtype that carries a descriptive message.
 */
package com.torsavio.smartbaseutils.utils.coder;

import java.io.IOException;

public class CEFormatException extends IOException
{
    public CEFormatException(String description)
    {
        super(description);
        
    }
}
