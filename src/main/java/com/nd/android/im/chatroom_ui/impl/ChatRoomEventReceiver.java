/*
 * Handles the app-factory event that opens a chat room. It reads the room type, room id and
 * conversation id from the event map and hands them to ChatRoomLauncher. The event name is
 * registered through the base constructor, and the handler always returns null.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.nd.android.im.chatroom_ui.view.activity.room.ChatRoomLauncher;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_Base;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ChatRoomEventReceiver extends ReceiveEvent_Base {

    public ChatRoomEventReceiver() {
        super("com.nd.social.im/chat_room",
                "com.nd.social.im/chat_room", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable) {
        // Without both a context and a map, no room is opened.
        if (context == null || mapScriptable == null)
            return null;
        int roomType = CommonUtils.getIntFromMap(mapScriptable, "roomType");
        String roomId = CommonUtils.getStringFromMap(mapScriptable, "roomId");
        ChatRoomLauncher.openChatRoom(context, CommonUtils.getStringFromMap(mapScriptable, "convId"), roomId, roomType);
        return null;
    }
}
