package com.nd.sdp.cq.commonres.user;

import com.nd.sdp.cq.commonres.user.impl.GetUserGuestModeImp;
import com.nd.sdp.cq.commonres.user.impl.GetUserLoginModeImp;

/**
 * The user source of the current mode: a guest's or a logged-in user's.
 */
public final class GetUserFactory {
    private GetUserFactory() {
    }

    public static IGetUser getIGetUser() {
        return UserAdapterHelper.isGuestMode() ? GetUserGuestModeImp.getInstance() : GetUserLoginModeImp.getInstance();
    }
}
