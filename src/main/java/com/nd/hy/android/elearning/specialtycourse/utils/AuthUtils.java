package com.nd.hy.android.elearning.specialtycourse.utils;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.User;

/**
 * The signed-in user: who it is, whether nobody is signed in (a guest), and the login page for a
 * guest.
 */
public class AuthUtils {

    /** The signed-in user's info, null for a guest. */
    public static User self() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? null : user.getUser();
    }

    public static boolean isGuest() {
        return !UCManagerUtil.isUserLogin();
    }

    /** Opens the login page for a guest: true when it did, so the caller goes no further. */
    public static boolean goLogin(Context context) {
        if (!isGuest()) {
            return false;
        }
        EleAppFactory.getInstance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        return true;
    }
}
