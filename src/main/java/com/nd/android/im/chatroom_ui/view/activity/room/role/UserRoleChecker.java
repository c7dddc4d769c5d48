package com.nd.android.im.chatroom_ui.view.activity.room.role;

import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;

/**
 * The roles of the users a member list shows: muted ones can't be picked, administrators show
 * ticked.
 */
public interface UserRoleChecker {
    boolean isMuted(IChatUser user);

    boolean isAdmin(IChatUser user);
}
