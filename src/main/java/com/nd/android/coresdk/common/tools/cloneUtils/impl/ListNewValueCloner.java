/*
 * Deep-copies a list: the destination comes from ReflectUtils.createNoArgumentInstance given the
 * source list, and each element is cloned in order with the cloner ValueClonerFactory returns for
 * the element's class.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import com.nd.android.coresdk.common.tools.cloneUtils.ValueClonerFactory;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ListNewValueCloner implements IValueCloner {

    public ListNewValueCloner() {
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
        for (Object element : srcList) {
            // A null element has no class to look up a cloner for; it is dropped like a null clone.
            if (element == null) {
                continue;
            }
            Class<?> aClass = element.getClass();
            IValueCloner valueCloner = ValueClonerFactory.INSTANCE.getCloner(aClass, true);
            Object clone = valueCloner.clone(element);

            // A null clone is dropped rather than stored, so the copy can be shorter: [a, null, b]
            // where b clones to null yields a list holding only a's clone.
            if (clone != null) {
                dstList.add(clone);
            }
        }

        return dstList;
    }
}
