/*
 * Supplies a user's display name as its nickname, and gives null for a null user.
 */
package com.nd.im.contactscache.impl;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.IContactDisplayName;
import com.nd.sdp.imapp.fix.Hack;

public class UserDisplayNameImpl implements IContactDisplayName<IUser> {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getDisplayName(IUser user) {
        return user == null ? null : user.getNickName();
    }
}
