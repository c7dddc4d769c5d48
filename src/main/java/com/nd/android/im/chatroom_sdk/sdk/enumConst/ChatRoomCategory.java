package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * The hall's lists of rooms: the most visited first, or the newest first. The value is the
 * "category" the chat room server lists by.
 */
public enum ChatRoomCategory {
    HOT("hot"), NEW("new");

    private final String mValue;

    ChatRoomCategory(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
