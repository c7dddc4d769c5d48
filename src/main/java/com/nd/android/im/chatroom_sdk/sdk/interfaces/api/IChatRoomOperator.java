package com.nd.android.im.chatroom_sdk.sdk.interfaces.api;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import rx.Observable;

/**
 * The chat room server's rooms.
 */
public interface IChatRoomOperator {
    /** The room, fetched from the server (and kept in the cache). */
    Observable<IChatRoom> getChatRoomDetail(String roomId);
}
