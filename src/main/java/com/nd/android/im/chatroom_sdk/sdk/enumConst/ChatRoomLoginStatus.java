package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * Where the entry into a chat room's conversation stands; a failure carries the server's error.
 */
public enum ChatRoomLoginStatus {
    UNKNOWN(0), LOGINING(1), SUCCESS(2), FAIL(3);

    private final int mValue;
    private String mMessage = "";

    ChatRoomLoginStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public static ChatRoomLoginStatus getType(int value) {
        for (ChatRoomLoginStatus status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
