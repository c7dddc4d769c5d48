package com.nd.module_cloudalbum.sdk.bean;

/**
 * A user shown by id (a praising user's portrait); the portrait page's last one carries the
 * praise count instead.
 */
public class UserInfo {
    private long mUid;

    public long getmUid() {
        return mUid;
    }

    public void setmUid(long uid) {
        this.mUid = uid;
    }
}
