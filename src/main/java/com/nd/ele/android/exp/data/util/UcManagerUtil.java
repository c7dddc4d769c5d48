package com.nd.ele.android.exp.data.util;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user's id, as the exam player's requests and pages use it.
 */
public class UcManagerUtil {

    public static String getUserId() {
        return String.valueOf(getUserIdLong());
    }

    public static long getUserIdLong() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        return currentUser != null ? currentUser.getUser().getUid() : 0L;
    }
}
