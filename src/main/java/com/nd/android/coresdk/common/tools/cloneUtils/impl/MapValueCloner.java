/*
 * Shallow-copies a map: a destination built by ReflectUtils.createNoArgumentInstance from the
 * source takes every entry via putAll, so keys and values are the same objects as in the source.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class MapValueCloner implements IValueCloner {

    public MapValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(@NonNull Object src) {

        if (src == null) {
            return null;
        }

        Map srcMap = (Map) src;
        Map theDstMap = ReflectUtils.createNoArgumentInstance(srcMap);

        theDstMap.putAll(srcMap);

        return theDstMap;
    }
}
