package com.nd.android.im.remind.sdk.domainModel.user;

/**
 * A user of a list of a business.
 */
public class RemindReqUser {

    private final long mUserID;

    public RemindReqUser(long pUserID) {
        mUserID = pUserID;
    }

    public long getUserID() {
        return mUserID;
    }
}
