/*
 * Shallow-copies a set: a destination built by ReflectUtils.createNoArgumentInstance from the
 * source gets every element via addAll, so both sets hold the same element objects.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Set;

public class SetValueCloner implements IValueCloner {

    public SetValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(@NonNull Object src) {

        if (src == null) {
            return null;
        }

        Set srcSet = (Set) src;
        Set dstSet = ReflectUtils.createNoArgumentInstance(srcSet);
        dstSet.addAll(srcSet);
        return dstSet;
    }
}
