package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * A chat room user's gender as they set it. The value is the user's "gender" on the chat room
 * server.
 */
public enum ChatRoomUserGender {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final int mValue;

    ChatRoomUserGender(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The gender of a value; an unknown value is unknown. */
    public static ChatRoomUserGender getGender(int value) {
        for (ChatRoomUserGender gender : values()) {
            if (gender.mValue == value) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
