package com.nd.sdp.cq.commonres.user;

import com.nd.sdp.cq.commonres.user.impl.GetUserGuestModeImp;
import com.nd.sdp.cq.commonres.user.impl.GetUserLoginModeImp;
<<<<<<< HEAD

/**
 * The user source of the current mode: a guest's or a logged-in user's.
 */
public final class GetUserFactory {
=======
import com.nd.smartcan.accountclient.UCManager;

/**
 * The user source of the current session: the guest one while a guest browses, else the
 * organisation's.
 */
public final class GetUserFactory {

>>>>>>> main
    private GetUserFactory() {
    }

    public static IGetUser getIGetUser() {
<<<<<<< HEAD
        return UserAdapterHelper.isGuestMode() ? GetUserGuestModeImp.getInstance() : GetUserLoginModeImp.getInstance();
=======
        return UCManager.getInstance().isGuest() ? GetUserGuestModeImp.getInstance() : GetUserLoginModeImp.getInstance();
>>>>>>> main
    }
}
