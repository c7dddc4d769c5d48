package com.nd.sdp.star.wallet.base;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user of the wallet's pay calls.
 */
public final class CurrentUser {
    private CurrentUser() {
    }

    /** The user's id (0 with no user). */
    public static long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
