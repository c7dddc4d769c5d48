package com.nd.android.im.chatroom_ui.view.activity.room;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.view.fragment.chat.ChatFragment_AnonymousChatRoom;
import com.nd.android.im.chatroom_ui.view.fragment.chat.ChatFragment_RealNameChatRoom;
import com.nd.module_im.common.utils.ActivityUtil;

/**
 * Opens a chat room: the IM's chat page with the room's chat (anonymous or with real names, by
 * ChatRoomType's value), the room as its contact, titled with the room's name when it is cached.
 */
public final class ChatRoomLauncher {
    private ChatRoomLauncher() {
    }

    public static void openChatRoom(Context context, String convId, String roomId, int roomType) {
        if (context == null || TextUtils.isEmpty(convId) || TextUtils.isEmpty(roomId)) {
            return;
        }
        ChatRoomType type = ChatRoomType.getType(roomType);
        IChatRoom room = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(type).getCache().getChatRoomFromCache(roomId);
        String name = room == null || room.getRoomInfo() == null ? "" : room.getRoomInfo().getName();
        Class<?> chat = type == ChatRoomType.REAL_NAME ? ChatFragment_RealNameChatRoom.class : ChatFragment_AnonymousChatRoom.class;
        context.startActivity(ActivityUtil.getChatIntent(context, roomId, convId, name, chat));
    }
}
