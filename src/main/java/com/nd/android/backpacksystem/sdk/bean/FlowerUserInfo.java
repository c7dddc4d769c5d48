package com.nd.android.backpacksystem.sdk.bean;

/**
 * A user to send flowers to in the day's task, and whether the user sent some today.
 */
public class FlowerUserInfo {
    private final long uid;
    private final String nickName;
    private boolean isSend;

    public FlowerUserInfo(long uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }
}
