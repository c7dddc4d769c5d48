/*
 * Converts any object to a Long by parsing its string form, yielding 0 for null or unparsable
 * input; for example "9000000000" parses, while "abc" is logged and gives 0.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.IValueCaster;

public class LongValueCaster implements IValueCaster<Long> {

    @Override
    public Long castValue(Object value) {
        long result = 0L;
        if (value == null) {
            return result;
        }

        try {
            result = Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

}
