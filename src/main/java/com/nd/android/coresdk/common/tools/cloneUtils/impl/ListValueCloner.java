/*
 * Shallow-copies a list: a destination built by ReflectUtils.createNoArgumentInstance from the
 * source has all source elements appended via addAll, in source order with nulls and duplicates,
 * and every element object is shared.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ListValueCloner implements IValueCloner {

    public ListValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(Object src) {

        if (src == null) {
            return null;
        }

        List srcList = (List) src;
        List dstList = ReflectUtils.createNoArgumentInstance(srcList);
        dstList.addAll(srcList);

        return dstList;
    }
}
