/*
 * Reads the current account's token, id, nickname and avatar from UCManager, and returns an empty
 * string for each when no user is logged in.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.smartcan.accountclient.UCManager;

public class UCManagerUtil {


    public static String getUserToken() {
        String token = "";
        // Each getter re-reads the current user after this check instead of holding one reference.
        if (isUserLogin()) {
            token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        return token;
    }

    public static String getUserId() {
        String uid = "";
        if (isUserLogin()) {
            uid = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return uid;
    }

    public static String getNickName() {
        String nickName = "";
        if (isUserLogin()) {
            Object name = UCManager.getInstance().getCurrentUser().getUser().getNickName();
            // A null nickname becomes an empty string, not the text null.
            nickName = name == null ? "" : String.valueOf(name);
        }
        return nickName;
    }


    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    public static String getUserAvatar() {
        String avatar = "";
        if (isUserLogin()) {
            avatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }
        return avatar;
    }
}
