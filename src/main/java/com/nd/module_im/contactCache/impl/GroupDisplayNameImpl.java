package com.nd.module_im.contactCache.impl;

import com.nd.im.contactscache.IContactDisplayName;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Uses the group's name; a null group gives a null name.
 */
public class GroupDisplayNameImpl implements IContactDisplayName<Group> {

    @Override
    public CharSequence getDisplayName(Group item) {
        return item == null ? null : item.getGroupName();
    }
}
