/*
 * Defines a one-to-one top-menu entry with the picture label and icon and the sort key "picture".
 * A click opens the image list for the conversation.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.chatImage.ChatImageListUtil;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ChatTopMenu_P2P_Picture implements IChatTopMenu {
    public ChatTopMenu_P2P_Picture() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_picture);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_picture;
    }

    @Override
    public String getSortName() {
        return "picture";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // Passes the context, the local conversation id and a fixed final argument of 0 to the
        // image list helper. The conversation type is not checked here.
        ChatImageListUtil.startChatImageListDefault(context, conversation.getConversationId(), 0);
    }
}
