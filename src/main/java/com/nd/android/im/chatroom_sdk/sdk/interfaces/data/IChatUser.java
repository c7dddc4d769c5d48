package com.nd.android.im.chatroom_sdk.sdk.interfaces.data;

/**
 * A user as a chat room knows them (an anonymous one has an ID of its own).
 */
public interface IChatUser {
    String getId();

    String getName();
}
