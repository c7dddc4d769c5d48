/*
 * Converts any object to an Integer by parsing its string form, yielding 0 for null or unparsable
 * input; for example "42" gives 42, while "4.2" is logged and gives 0.
 */
package com.nd.sdp.im.common.utils.xmlUtils.valueCaster.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.IValueCaster;

public class IntegerValueCaster implements IValueCaster<Integer> {

    @Override
    public Integer castValue(Object value) {
        int result = 0;
        if (value == null) {
            return result;
        }

        try {
            result = Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

}
