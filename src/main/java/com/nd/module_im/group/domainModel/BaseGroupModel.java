/*
 * Holds the Group a model was built for and returns it from getGroup, so each subclass reads the
 * one mGroup field set in the constructor.
 */
package com.nd.module_im.group.domainModel;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

@Keep
public abstract class BaseGroupModel implements IGroupModel {
    protected Group mGroup = null;

    public BaseGroupModel(Group group) {
        mGroup = group;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Group getGroup() {
        return mGroup;
    }
}
