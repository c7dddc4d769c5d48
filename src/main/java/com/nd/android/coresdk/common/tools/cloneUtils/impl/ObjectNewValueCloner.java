/*
 * Cloner whose result is whatever ObjectCloner.partialClone returns for src, so how deep the copy
 * goes and which fields it covers are decided there.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.ObjectCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.imapp.fix.Hack;

public class ObjectNewValueCloner implements IValueCloner {

    public ObjectNewValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(@NonNull Object src) {
        return ObjectCloner.partialClone(src);
    }
}
