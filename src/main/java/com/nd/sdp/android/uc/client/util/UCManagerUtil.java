package com.nd.sdp.android.uc.client.util;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

/**
 * The logged-in user for the components' REST clients: its id (as text, "0" for none), whether
 * someone is logged in, its nickname and the address of its avatar.
 */
public final class UCManagerUtil {
    private UCManagerUtil() {
    }

    public static String getUserId() {
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** @return the user's nickname, "" when nobody is logged in or its info is not at hand */
    public static String getNickName() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        User info = user == null ? null : user.getUser();
        return info == null || info.getNickName() == null ? "" : info.getNickName();
    }

    public static String getUserAvatar() {
        return UCManager.getInstance().getAvatarWithUid(UCManager.getInstance().getCurrentUserId(), null, 0);
    }
}
