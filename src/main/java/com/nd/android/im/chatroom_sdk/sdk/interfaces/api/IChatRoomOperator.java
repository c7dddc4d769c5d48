package com.nd.android.im.chatroom_sdk.sdk.interfaces.api;

import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomInfo;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomNotice;
import com.nd.android.im.chatroom_sdk.sdk.bean.ChatRoomSubject;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import java.util.List;

import rx.Observable;

/**
 * The chat room server's rooms, their subjects and notices.
 */
public interface IChatRoomOperator {
    /** The room, fetched from the server (and kept in the cache). */
    Observable<IChatRoom> getChatRoomDetail(String roomId);

    /** The hall's rooms of this kind in a category, {@code limit} of them from {@code offset}. */
    Observable<List<IChatRoom>> getChatRoomList(int offset, int limit, ChatRoomCategory category);

    /** Makes a room of this kind, its caller the owner. */
    Observable<IChatRoom> createChatRoom(ChatRoomInfo info);

    /** Sets what the room's owner set (its info) on the server. */
    Observable<IChatRoom> modifyChatRoom(IChatRoom room);

    /** Uploads a picture (a local path) to the content service as the room's cover. */
    Observable<Boolean> modifyCover(String roomId, String coverPath);

    /** Dismisses the room (its owner's right). */
    Observable<Boolean> deleteChatRoom(String roomId);

    /** The subjects rooms are filed under, {@code limit} of them from {@code start}, by a key of their name (null for all). */
    Observable<List<ChatRoomSubject>> getSubjectList(int start, int limit, String key);

    /** The hall's notice. */
    Observable<ChatHallNotice> getHallNotice();

    /** A room's notices, the newest first, {@code limit} of them from {@code offset}. */
    Observable<List<ChatRoomNotice>> getNoticeList(String roomId, int offset, int limit);

    /** Publishes a notice in a room (its owner's right), answered with the notice made. */
    Observable<ChatRoomNotice> createNotice(String roomId, String content);
}
