/*
 * Cloner that makes no copy: clone hands back the very object it was given, null included.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.impl;

import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultValueCloner implements IValueCloner {

    public DefaultValueCloner() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object clone(Object src) {
        return src;
    }
}
