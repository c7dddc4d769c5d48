package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * Why the IM server put a user out of a chat room, by the reason it sends.
 */
public enum KickedReason {
    KICKED_BY_ADMIN("KICKED_BY_ADMIN"), KICKED_BY_SELF("KICKED_BY_SELF"), KICKED_BY_DESTORY("KICKED_BY_DESTROY"),
    UNKNOWN("");

    private final String mValue;

    KickedReason(String value) {
        mValue = value;
    }

    public static KickedReason getReason(String value) {
        for (KickedReason reason : values()) {
            if (reason.mValue.equals(value)) {
                return reason;
            }
        }
        return UNKNOWN;
    }
}
