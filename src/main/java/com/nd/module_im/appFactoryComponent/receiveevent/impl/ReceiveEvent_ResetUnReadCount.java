package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Marks a conversation's messages read (data: conversation_id); the result says whether it was
 * found.
 */
public class ReceiveEvent_ResetUnReadCount extends ReceiveEvent_Base {

    public ReceiveEvent_ResetUnReadCount() {
        super("", "resetUnReadCount", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String conversationId = string(data, "conversation_id");
        IConversation conversation = TextUtils.isEmpty(conversationId) ? null
                : _IMManager.instance.getConversation(conversationId);
        MapScriptable result = new MapScriptable();
        result.put("result", conversation != null && conversation.setAllMessagesRead());
        return result;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
