/*
 * Opens a room's notice or intro screen. Implementations differ by member role.
 */
package com.nd.android.im.chatroom_ui.room.contract;

import android.content.Context;

public interface RoomNavigator {
    void openRoomNotice(Context context, String roomId);

    void openRoomIntro(Context context, String roomId);
}
