/*
 * Parses a value's string form to Integer, defaulting to 0.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class IntegerValueCaster implements IValueCaster<Integer> {
    public IntegerValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Integer castValue(Object data) {
        Integer value = 0;
        if (data == null) {
            value = 0;
        } else {
            try {
                value = Integer.parseInt(data.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
