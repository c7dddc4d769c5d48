/*
 * Defines a group-chat top-menu entry with the notice label and icon and the sort key "notice". A
 * click opens the group notice page for the group behind the conversation.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天页面顶部菜单-群公告/群协议的默认实现。点击后进入公告页面
 *
 */
public class ChatTopMenu_GRP_Notice implements IChatTopMenu {
    public ChatTopMenu_GRP_Notice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_notice);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_notice;
    }

    @Override
    public String getSortName() {
        return "notice";
    }

    /**
     * The chatter URI is parsed as the numeric group id. A non-numeric URI throws
     * NumberFormatException before the notice page starts.
     */
    @Override
    public void onClick(Context context, IConversation conversation) {
        //跳转进入公告页面
        GroupShowNoticeActivity.start(context, Long.parseLong(conversation.getChatterURI()));
    }
}
