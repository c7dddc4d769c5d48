package com.nd.android.im.chatroom_sdk.sdk.interfaces.api;

import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import java.util.List;

import rx.Observable;

/**
 * The chat room server's rooms and notices.
 */
public interface IChatRoomOperator {
    /** The room, fetched from the server (and kept in the cache). */
    Observable<IChatRoom> getChatRoomDetail(String roomId);

    /** The hall's notice. */
    Observable<ChatHallNotice> getHallNotice();

    /** A room's notices, the newest first, {@code limit} of them from {@code offset}. */
    Observable<List<ChatRoomNotice>> getNoticeList(String roomId, int offset, int limit);

    /** Publishes a notice in a room (its owner's right), answered with the notice made. */
    Observable<ChatRoomNotice> createNotice(String roomId, String content);
}
