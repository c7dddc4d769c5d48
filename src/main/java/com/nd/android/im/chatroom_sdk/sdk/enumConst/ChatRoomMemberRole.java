package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * A user's role in a chat room: its owner, an administrator the owner named, or a member. The value
 * is the "role" the chat room server gives.
 */
public enum ChatRoomMemberRole {
    MEMBER(0), ADMIN(1), OWNER(2);

    private final int mValue;

    ChatRoomMemberRole(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The role of a value; an unknown value is a member. */
    public static ChatRoomMemberRole getRole(int value) {
        for (ChatRoomMemberRole role : values()) {
            if (role.mValue == value) {
                return role;
            }
        }
        return MEMBER;
    }
}
