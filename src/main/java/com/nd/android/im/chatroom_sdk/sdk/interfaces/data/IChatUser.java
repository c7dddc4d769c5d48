package com.nd.android.im.chatroom_sdk.sdk.interfaces.data;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomUserGender;

/**
 * A user as a chat room knows them (an anonymous one has an ID, name, avatar and gender of its own).
 */
public interface IChatUser {
    String getId();

    String getName();

    /** The avatar's content service dentry id, null for none. */
    String getAvatar();

    ChatRoomUserGender getGender();
}
