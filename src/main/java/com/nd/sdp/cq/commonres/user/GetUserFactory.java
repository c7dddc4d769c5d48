package com.nd.sdp.cq.commonres.user;

import com.nd.sdp.cq.commonres.user.impl.GetUserGuestModeImp;
import com.nd.sdp.cq.commonres.user.impl.GetUserLoginModeImp;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The user source of the current session: the guest one while a guest browses, else the
 * organisation's.
 */
public final class GetUserFactory {

    private GetUserFactory() {
    }

    public static IGetUser getIGetUser() {
        return UCManager.getInstance().isGuest() ? GetUserGuestModeImp.getInstance() : GetUserLoginModeImp.getInstance();
    }
}
