/*
 * Static helpers over the account client's current user: a user counts as logged in exactly when a
 * current user exists, and the token and id getters return an empty string when none does.
 */
package com.nd.hy.android.configs.data.base;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public class UcManager {

    public static boolean isUserLogin() {
        return getCurrentUser() != null;
    }

    public static String getUserToken() {
        CurrentUser currentUser = getCurrentUser();
        return currentUser != null ? String.valueOf(currentUser.getMacToken().getAccessToken()) : "";
    }

    public static String getUserId() {
        CurrentUser currentUser = getCurrentUser();
        return currentUser != null ? String.valueOf(currentUser.getUser().getUid()) : "";
    }


    private static CurrentUser getCurrentUser() {
        return UCManager.getInstance().getCurrentUser();
    }
}
