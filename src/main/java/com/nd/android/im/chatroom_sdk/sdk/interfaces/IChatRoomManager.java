package com.nd.android.im.chatroom_sdk.sdk.interfaces;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IChatRoomUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.cache.IChatRoomCache;

/**
 * One kind of chat room (anonymous or real name): its server operations on rooms and on their
 * users, and its cache.
 */
public interface IChatRoomManager {
    IChatRoomCache getCache();

    IChatRoomOperator getChatRoomOperator();

    IChatRoomUserOperator getChatRoomUserOperator();
}
