/*
 * Picks the RoomNavigator for a member role. OWNER gets OwnerRoomNavigator, ADMIN gets
 * AdminRoomNavigator, and every other role gets MemberRoomNavigator. Only that last one passes
 * false when opening the notice and intro screens.
 */
package com.nd.android.im.chatroom_ui.room.contract.factory;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_ui.presenter2.AdminRoomNavigator;
import com.nd.android.im.chatroom_ui.presenter2.MemberRoomNavigator;
import com.nd.android.im.chatroom_ui.presenter2.OwnerRoomNavigator;
import com.nd.android.im.chatroom_ui.room.contract.RoomNavigator;

public class RoomNavigatorFactory {
    public static RoomNavigator createNavigator(ChatRoomMemberRole role) {
        RoomNavigator navigator;
        // A null role throws NullPointerException from the enum switch.
        switch (role) {
            case OWNER:
                navigator = new OwnerRoomNavigator();
                break;
            case ADMIN:
                navigator = new AdminRoomNavigator();
                break;
            default:
                navigator = new MemberRoomNavigator();
                break;
        }
        return navigator;
    }
}
