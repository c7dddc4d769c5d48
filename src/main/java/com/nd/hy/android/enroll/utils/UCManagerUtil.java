package com.nd.hy.android.enroll.utils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user, as the enrolment pages ask for it.
 */
public class UCManagerUtil {

    public static String getUserId() {
        return isUserLogin() ? String.valueOf(UCManager.getInstance().getCurrentUserId()) : "";
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }
}
