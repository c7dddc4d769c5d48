/*
 * Works out the text shown for a user: the nickname, else the real name from the organisation
 * extra info (chosen by app language), else the numeric user id. A null user gives null.
 */
package com.torsavio.chatroom.core.im.usercache;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;

/**
 * 获取用户Display Name实现,昵称为空时取姓名(中文)/全名(其他语种),仍为空时取用户ID
 */
public class LiveUserDisplayNameImpl implements ILiveContactDisplayName<User> {

    @Override
    public CharSequence getDisplayName(User contact) {
        return contact == null ? null : getUserDisplayName(contact);
    }

    private String getUserDisplayName(User pUser) {
        String displayName = null;
        if (null != pUser) {
            displayName = pUser.getNickName();
            if (TextUtils.isEmpty(displayName)) {
                Map<String, Object> orgExInfo = pUser.getOrgExInfo();
                String acceptLanguage = ClientResourceUtils.getAppMafAcceptLanguage();
                // A language starting with "zh" reads real_name, and any other language reads
                // real_name_full; a missing key leaves the empty nickname in place for the uid
                // fallback below.
                if (acceptLanguage.startsWith("zh")) {
                    if (null != orgExInfo && orgExInfo.get("real_name") != null) {
                        displayName = String.valueOf(orgExInfo.get("real_name"));
                    }
                } else {
                    if (null != orgExInfo && orgExInfo.get("real_name_full") != null) {
                        displayName = String.valueOf(orgExInfo.get("real_name_full"));
                    }
                }
            }
            if (TextUtils.isEmpty(displayName)) {
                // The last fallback, so any non-null user gets a non-empty name; for example, a
                // user with no nickname and no org info shows as its uid.
                displayName = String.valueOf(pUser.getUid());
            }
        }
        return displayName;
    }
}
