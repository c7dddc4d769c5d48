package com.nd.sdp.userinfoview.sdk.internal.name;

/** A user's name and when it was read. */
final class NameEntity {
    private final long mUpdateTime;
    private final String mNickName;

    NameEntity(long updateTime, String nickName) {
        mUpdateTime = updateTime;
        mNickName = nickName;
    }

    long getUpdateTime() {
        return mUpdateTime;
    }

    String getNickName() {
        return mNickName;
    }
}
