package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;

import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.exception.ContactProviderException;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Looks a group up by its id (the key) in the user's groups, then on the group server; a group
 * found nowhere is a ContactProviderException, so the method never returns null.
 */
public class GroupProviderImpl implements IContactProvider<Group> {
    @NonNull
    @Override
    public Group getContact(String gid) throws ContactProviderException {
        long groupId = StringUtils.getLong(gid);
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        if (group == null) {
            group = _IMManager.instance.getMyGroups().getGroup(groupId);
        }
        if (group == null) {
            throw new ContactProviderException("group not exist");
        }
        return group;
    }
}
