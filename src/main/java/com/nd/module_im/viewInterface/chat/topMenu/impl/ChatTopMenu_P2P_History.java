/*
 * Defines a one-to-one top-menu entry with the history label and icon and the sort key "history".
 * A click opens the chat history page using the conversation's server-side id. Non-one-to-one
 * conversations get a toast instead.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

/**
 * 聊天页面顶部菜单-点对点历史消息的默认实现。
 *
 */
public class ChatTopMenu_P2P_History implements IChatTopMenu {
    public ChatTopMenu_P2P_History() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_history);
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

        // The Activity is obtained up front because both branches need it: one to start the
        // history page, the other to show the toast.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (conversation instanceof IConversation_P2P) {
            IConversation_P2P iConversation_p2P = (IConversation_P2P) conversation;
            // Uses the server conversation id, not getConversationId as the group history entry
            // does. The cast is safe only because of the instanceof check above.
            String sConversationId=iConversation_p2P.getServerConversationId();
            ChatHistoryMsgActivity.start(activity, conversation.getChatterURI(), sConversationId, null);
        } else {
            // Any other conversation type opens nothing and shows a plain text toast.
            ToastUtils.display(activity, "not a p2p conversation");
        }
    }
}
