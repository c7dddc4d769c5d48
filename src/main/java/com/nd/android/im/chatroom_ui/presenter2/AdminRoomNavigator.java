/*
 * Opens the notice and intro screens for a room, parsing the string room ID as a long and passing
 * true as the last start argument. RoomNavigatorFactory returns it for the ADMIN role.
 */
package com.nd.android.im.chatroom_ui.presenter2;

import android.content.Context;

import com.nd.android.im.chatroom_ui.room.contract.RoomNavigator;
import com.nd.android.im.chatroom_ui.view.activity.room.RoomIntroActivity;
import com.nd.android.im.chatroom_ui.view.activity.room.RoomNoticeActivity;

public class AdminRoomNavigator implements RoomNavigator {
    @Override
    public void openRoomNotice(Context context, String roomId) {
        // A null or non-numeric ID only prints a stack trace, and no screen opens.
        try {
            RoomNoticeActivity.start(context, Long.parseLong(roomId), true);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openRoomIntro(Context context, String roomId) {
        try {
            RoomIntroActivity.start(context, Long.parseLong(roomId), true);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
