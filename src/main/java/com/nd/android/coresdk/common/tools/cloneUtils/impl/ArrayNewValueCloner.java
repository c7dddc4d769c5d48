/*
 * Deep-copies an array: a new array of the same component type and length gets, in each slot, a
 * clone of the matching non-null source element, made by the cloner ValueClonerFactory returns for
 * that element, so nested values are copied by their own cloners.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.ValueClonerFactory;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Array;

public class ArrayNewValueCloner implements IValueCloner {

    public ArrayNewValueCloner() {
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

        for (int i = 0; i < size; i++) {
            Object element = Array.get(src, i);
            // A null element has no class to look up a cloner for; its slot stays null.
            if (element == null) {
                continue;
            }
            // For a primitive array, Array.get yields a boxed value and Array.set unboxes the
            // clone, so the cloner must return that same wrapper type or Array.set throws
            // IllegalArgumentException.
            IValueCloner iValueCloner = ValueClonerFactory.INSTANCE.getCloner(element, true);
            Object cloneElement = iValueCloner.clone(element);
            Array.set(o, i, cloneElement);
        }

        return o;
    }
}
