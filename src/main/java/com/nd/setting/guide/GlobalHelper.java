package com.nd.setting.guide;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the settings pages see it.
 */
public enum GlobalHelper {
    INSTANCE;

    /**
     * @return true when nobody is signed in, or the app runs in guest mode
     */
    public boolean isGuest() {
        UCManager manager = UCManager.getInstance();
        return manager.getCurrentUser() == null || manager.isGuest();
    }

    public boolean is3rdLogin() {
        return UCManager.getInstance().isloginThirdPlatform();
    }

    /**
     * @return the signed-in user's id, 0 for a guest
     */
    public long getUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0L : UCManager.getInstance().getCurrentUserId();
    }
}
