package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * The kind of a chat room: one where users speak under an anonymous name, or one with their real
 * names. The value is the room's "type" on the chat room server.
 */
public enum ChatRoomType {
    ANONYMOUS(0), REAL_NAME(1);

    private final int mValue;

    ChatRoomType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The type of a value; an unknown value is an anonymous room. */
    public static ChatRoomType getType(int value) {
        for (ChatRoomType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return ANONYMOUS;
    }
}
