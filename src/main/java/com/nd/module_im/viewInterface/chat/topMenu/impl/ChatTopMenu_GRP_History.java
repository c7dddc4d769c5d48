/*
 * Defines a group-chat top-menu entry with the history label and icon and the sort key "history".
 * A click opens the chat history page for this conversation.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天页面顶部菜单-群历史消息默认实现
 *
 */
public class ChatTopMenu_GRP_History implements IChatTopMenu {
    public ChatTopMenu_GRP_History() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_history);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_history;
    }

    @Override
    public String getSortName() {
        return "history";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // Converts the themed context to an Activity before starting the page. It passes the
        // chatter URI and the local conversation id, with null as the last argument. The
        // one-to-one history entry passes the server conversation id instead.
        ChatHistoryMsgActivity.start(StyleUtils.contextThemeWrapperToActivity(context), conversation.getChatterURI(), conversation.getConversationId(), null);
    }
}
