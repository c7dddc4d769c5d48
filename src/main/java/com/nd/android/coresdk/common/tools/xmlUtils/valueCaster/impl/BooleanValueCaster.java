/*
 * Converts a value to Boolean from its string form: null gives false, and only a case-insensitive
 * "true" gives true, so "1" or "yes" give false.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class BooleanValueCaster implements IValueCaster<Boolean> {
    public BooleanValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Boolean castValue(Object data) {
        return data == null ? false : Boolean.parseBoolean(data.toString());
    }
}
