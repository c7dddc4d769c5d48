/*
 * Cloneable base whose clone simply delegates to Object's shallow copy; ObjectCloner.cloneObject
 * finds this declared method reflectively for subclasses.
 */
package com.nd.android.coresdk.common.tools.cloneUtils;

import com.nd.sdp.imapp.fix.Hack;

public class ClonableObject implements Cloneable {
    public ClonableObject() {

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
