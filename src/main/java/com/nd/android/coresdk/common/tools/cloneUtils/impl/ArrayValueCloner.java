/*
 * Shallow-copies an array: the new array has the same component type and length, and each slot
 * holds the same element reference as the source, so element objects are shared.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Array;

public class ArrayValueCloner implements IValueCloner {

    public ArrayValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(@NonNull Object src) {

        if (src == null) {
            return null;
        }

        Class<?> cls = src.getClass();
        Class<?> componentType = cls.getComponentType();
        int size = Array.getLength(src);

        Object o = Array.newInstance(componentType, size);

        // For int[]{1, 2}, each value is boxed and unboxed, giving a new int[2] that holds 1 and
        // 2.
        for (int i = 0; i < size; i++) {
            Object element = Array.get(src, i);
            Array.set(o, i, element);
        }

        return o;
    }
}
