/*
 * Passes a value through as a String by a plain cast: null stays null, and any non-String input
 * throws ClassCastException.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class StringValueCaster implements IValueCaster<String>{

    public StringValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String castValue(Object data) {
        return (String)data;
    }
}
