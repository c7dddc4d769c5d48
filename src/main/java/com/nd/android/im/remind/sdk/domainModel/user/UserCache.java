package com.nd.android.im.remind.sdk.domainModel.user;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The users of the white lists read from the server, per business, until the logout.
 */
public class UserCache {

    private static final UserCache sInstance = new UserCache();

    private final Map<String, List<RemindReqUser>> mWhiteUsers = new ConcurrentHashMap<>();

    public static UserCache getInstance() {
        return sInstance;
    }

    public List<RemindReqUser> getWhiteUsers(String pBizCode) {
        return mWhiteUsers.get(pBizCode);
    }

    /** null: read the list from the server again. */
    public void setWhiteUsers(String pBizCode, List<RemindReqUser> pUsers) {
        if (pUsers == null) {
            mWhiteUsers.remove(pBizCode);
        } else {
            mWhiteUsers.put(pBizCode, pUsers);
        }
    }

    public void clear() {
        mWhiteUsers.clear();
    }
}
