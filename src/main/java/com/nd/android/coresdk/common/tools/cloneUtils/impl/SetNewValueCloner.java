/*
 * Deep-copies a set: a destination built by ReflectUtils.createNoArgumentInstance from the source
 * receives a clone of each non-null element, each made by the cloner ValueClonerFactory returns
 * for that element; null clones are left out.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.ValueClonerFactory;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Set;

public class SetNewValueCloner implements IValueCloner {

    public SetNewValueCloner() {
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

        // The loop walks a toArray snapshot rather than the set's own iterator while cloners run;
        // distinct elements whose clones are equal collapse, so the copy can hold fewer elements
        // than the source.
        for (Object element : srcSet.toArray()) {
            // A null element has no class to look up a cloner for; it is dropped like a null clone.
            if (element == null) {
                continue;
            }
            IValueCloner cloner = ValueClonerFactory.INSTANCE.getCloner(element, true);
            Object cloneElement = cloner.clone(element);

            if (cloneElement != null) {
                dstSet.add(cloneElement);
            }
        }

        return dstSet;
    }
}
