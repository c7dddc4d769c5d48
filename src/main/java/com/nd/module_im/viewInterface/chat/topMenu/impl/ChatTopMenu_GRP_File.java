/*
 * Defines a group-chat top-menu entry with the group file label and icon and the sort key "file".
 * A click opens the group's shared files through the IM SDK group manager, using the
 * conversation's chatter URI as the group id.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天页面顶部菜单-群文件的默认实现
 *
 */
public class ChatTopMenu_GRP_File implements IChatTopMenu {
    public ChatTopMenu_GRP_File() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_file);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_file;
    }

    @Override
    public String getSortName() {
        return "file";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // The chatter URI of a group conversation is read as the numeric group id. A non-numeric
        // URI makes parseLong throw NumberFormatException, so the share page never opens.
        long groupId = Long.parseLong(conversation.getChatterURI());
        GroupManager.getInstance().goToGroupShare(groupId);
    }
}
