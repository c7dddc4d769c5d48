/*
 * Handles the app-factory event that opens the chat room hall for a room type taken from the event
 * map. A missing map is allowed and falls back to room type 0.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.nd.android.im.chatroom_ui.view.activity.hall.ChatroomHallBaseActivity;
import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_Base;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ChatRoomHallEventReceiver extends ReceiveEvent_Base {

    public ChatRoomHallEventReceiver() {
        super("com.nd.social.im/chat_room_hall",
                "com.nd.social.im/chat_room_hall", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable mapScriptable) {
        // The hall cannot start without a context, so the event is dropped.
        if (context == null) return null;
        int roomType = mapScriptable == null ? 0 : CommonUtils.getIntFromMap(mapScriptable, "roomType");
        ChatroomHallBaseActivity.startHall(context, roomType);
        return null;
    }
}
