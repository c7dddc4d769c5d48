/*
 * IOException subtype with no message, told apart by type alone.
 */
package com.torsavio.smartbaseutils.utils.coder;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{
    public CEStreamExhausted()
    {
    }
}
