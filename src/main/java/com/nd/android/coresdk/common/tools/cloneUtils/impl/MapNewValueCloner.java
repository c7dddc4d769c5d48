/*
 * Copies a map with cloned values: the destination is made by
 * ReflectUtils.createNoArgumentInstance from the source, keys are reused as they are, and each
 * non-null value is cloned by the cloner ValueClonerFactory returns for the value's class.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.ValueClonerFactory;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.Set;

public class MapNewValueCloner implements IValueCloner {

    public MapNewValueCloner() {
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
        Set mapEntrySet = srcMap.entrySet();

        for (Object o : mapEntrySet) {
            Map.Entry entry = (Map.Entry) o;

            Object key = entry.getKey();
            Object value = entry.getValue();

            // A null value is copied as is.
            if (value == null) {
                theDstMap.put(key, null);
                continue;
            }
            IValueCloner valueCloner = ValueClonerFactory.INSTANCE.getCloner(value.getClass(), true);
            Object cloneValue = valueCloner.clone(value);

            // A value whose clone is null loses its whole entry, unlike a null source value, which
            // keeps its key: {k1: null, k2: v} with v cloning to null becomes {k1: null}.
            if (cloneValue != null) {
                theDstMap.put(key, cloneValue);
            }
        }

        return theDstMap;
    }
}
