package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The chat tab's badge was dragged away: every conversation's messages are marked read.
 */
public class ReceiveEvent_DragTabCount extends ReceiveEvent_Base {

    public ReceiveEvent_DragTabCount() {
        super("", "dragTabCount", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        for (IConversation conversation : _IMManager.instance.getAllConversations()) {
            if (conversation.getUnreadMessageAmount() > 0) {
                conversation.setAllMessagesRead();
            }
        }
        _IMManager.instance.notifyConversationListChanged();
        return null;
    }
}
