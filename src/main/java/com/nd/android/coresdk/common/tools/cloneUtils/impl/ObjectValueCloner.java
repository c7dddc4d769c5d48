/*
 * Cloner that makes no copy: clone returns the same reference it receives, so the caller and the
 * result share all state.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.imapp.fix.Hack;

public class ObjectValueCloner implements IValueCloner {

    public ObjectValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(@NonNull Object src) {
        return src;
    }
}
