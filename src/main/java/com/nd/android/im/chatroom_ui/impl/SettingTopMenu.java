/*
 * Top-menu entry that opens room details for a conversation. Clicking it converts the context to
 * an activity with StyleUtils and starts the detail screen with the conversation's chatter URI and
 * conversation id.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.nd.android.im.chatroom_ui.view.activity.room.RoomDetailActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class SettingTopMenu implements IChatTopMenu {
    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_setting);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_setting;
    }

    @Override
    public String getSortName() {
        return "setting";
    }

    @Override
    public void onClick(Context context, IConversation conv) {
        // The chatter URI identifies the room here, the same value NoticeTopMenu parses as a room
        // id.
        RoomDetailActivity.start(StyleUtils.contextThemeWrapperToActivity(context), conv.getChatterURI(), conv.getConversationId());
    }
}
