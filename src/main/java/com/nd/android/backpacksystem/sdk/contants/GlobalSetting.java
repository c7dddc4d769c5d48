package com.nd.android.backpacksystem.sdk.contants;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The flowers' state of the session: the flowers the user has left (0: not known), and the user.
 */
public final class GlobalSetting {
    public static int flowerLeft;

    private GlobalSetting() {
    }

    public static long getCurrentUserUid() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
