package com.nd.android.im.chatroom_ui.view.menu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.nd.module_im.im.adapter.SDPMessageAdapter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The messages of a chat room's chat.
 */
public class ChatRoomMessageAdapter extends SDPMessageAdapter {
    public ChatRoomMessageAdapter(Activity context, RecyclerView recyclerView, List<ISDPMessage> sdpMessages, IConversation conversation) {
        super(context, recyclerView, sdpMessages, conversation);
    }
}
