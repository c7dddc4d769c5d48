/*
 * Loads users for an array of string ids from the org manager and wraps each record in a
 * UserInfoUser. The ids are converted to longs first and requested in batches of 50. A batch whose
 * request throws or returns nothing adds no users. The result can therefore be shorter than the
 * input, but it is never null, and an empty input gives an empty list.
 */
package com.nd.im.contactscache.impl;

import android.support.annotation.NonNull;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.IContactsProvider;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.utils.StringUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UsersProviderImpl implements IContactsProvider<IUser> {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public List<IUser> getContacts(String[] uids) throws ContactProviderException {
        List<Long> longIds = new ArrayList<>();
        for (String uid : uids) {
            long userId = StringUtils.getLong(uid);
            longIds.add(userId);
        }
        List<IUser> users = new ArrayList<>();
        int index = 0;
        int total = longIds.size();
        while(index < total) {
            List<UserInfo> userInfoList = null;
            // The end index is capped at total; for example, 120 ids give the slices [0,50),
            // [50,100) and [100,120).
            int partial = index + 50 > total ? total : index + 50;
            List<Long> userIds = longIds.subList(index, partial);
            try {
                userInfoList = Org.getIOrgManager().getUserInfos(userIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfoList != null && !userInfoList.isEmpty()) {
                for (UserInfo userInfo : userInfoList) {
                    users.add(new UserInfoUser(userInfo));
                }
            }
            index += 50;
        }
        return users;
    }
}
