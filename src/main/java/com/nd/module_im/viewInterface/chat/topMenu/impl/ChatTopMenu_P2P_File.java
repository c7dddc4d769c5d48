/*
 * Defines a one-to-one top-menu entry with the file label and icon and the sort key "file". A
 * click opens the file list for the conversation, but only for one-to-one conversations.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_P2P;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

/**
 * 聊天页面顶部菜单-点对点文件的默认实现。
 *
 */
public class ChatTopMenu_P2P_File implements IChatTopMenu {
    public ChatTopMenu_P2P_File() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_file);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_file;
    }

    @Override
    public String getSortName() {
        return "file";
    }

    /**
     * Only IConversation_P2P instances open the file list. For any other conversation type the
     * click does nothing and shows no message.
     */
    @Override
    public void onClick(Context context, IConversation conversation) {
        //跳转文件列表页面
        if (conversation instanceof IConversation_P2P) {
            // The chatter URI is parsed as the peer's numeric id and passed with the local
            // conversation id. A non-numeric URI throws NumberFormatException.
            ChatFileListActivity_P2P.start(context, Long.parseLong(conversation.getChatterURI()), conversation.getConversationId());
        }

    }
}
