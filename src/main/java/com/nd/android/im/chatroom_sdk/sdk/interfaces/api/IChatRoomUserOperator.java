package com.nd.android.im.chatroom_sdk.sdk.interfaces.api;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

import java.util.List;

import rx.Observable;

/**
 * The chat room server's operations on a room's users. The operations on a list of users answer
 * one success flag per user, in the order given.
 */
public interface IChatRoomUserOperator {
    /** The users (kept in the cache). */
    Observable<List<IChatUser>> getUserInfo(List<String> userIds);

    /** The members in the room now, {@code limit} of them from {@code offset}. */
    Observable<List<IChatRoomMember>> getOnlineMembers(String roomId, int offset, int limit);

    /** The room's administrators. */
    Observable<List<IChatRoomMember>> getAdminList(String roomId, int offset, int limit);

    /** The users the room keeps out. */
    Observable<List<IChatUser>> getBlacklist(String roomId, int offset, int limit);

    Observable<List<Boolean>> addAdmin(String roomId, List<String> userIds);

    Observable<List<Boolean>> deleteAdmin(String roomId, List<String> userIds);

    /** Sends the users out of the room (they may come back). */
    Observable<List<Boolean>> kick(String roomId, List<String> userIds);

    /** Keeps the users out of the room. */
    Observable<List<Boolean>> addBlacklist(String roomId, List<String> userIds);

    Observable<List<Boolean>> deleteBlacklist(String roomId, List<String> userIds);

    /** Invites the users into the room; true where the server took the invitation. */
    Observable<Boolean> invite(String roomId, List<String> userIds);

    /** The users this user may invite, {@code limit} of them. */
    Observable<List<IChatUser>> getInvitationList(int limit);
}
