/*
 * Parses a value's string form to Long, returning 0 for null.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.IValueCaster;
import com.nd.sdp.imapp.fix.Hack;

public class LongValueCaster implements IValueCaster<Long> {
    public LongValueCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Long castValue(Object data) {
        Long value = 0L;
        if (data == null) {
            value = 0L;
        } else {
            try {
                value = Long.parseLong(data.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return value;
    }
}
