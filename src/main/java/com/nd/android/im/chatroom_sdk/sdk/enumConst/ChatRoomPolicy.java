package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * Whether a chat room lets users in without an invitation. The value is the room's "join_policy"
 * on the chat room server.
 */
public enum ChatRoomPolicy {
    ACCEPTABLE(0), DENIED(1);

    private final int mValue;

    ChatRoomPolicy(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The policy of a value; an unknown value lets users in. */
    public static ChatRoomPolicy getPolicy(int value) {
        for (ChatRoomPolicy policy : values()) {
            if (policy.mValue == value) {
                return policy;
            }
        }
        return ACCEPTABLE;
    }
}
