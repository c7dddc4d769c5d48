package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Marks an application agent's conversation read (data: agentUri, the conversation id), or every
 * agent conversation when none is named.
 */
public class ReceiveEvent_SetAppAgentConvReaded extends ReceiveEvent_Base {

    public ReceiveEvent_SetAppAgentConvReaded() {
        super("", "setAppAgentConvReaded", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String conversationId = string(data, "agentUri");
        int read = 0;
        for (IConversation conversation : _IMManager.instance.getAllAgentConversation()) {
            if (TextUtils.isEmpty(conversationId) || conversationId.equals(conversation.getConversationId())) {
                conversation.setAllMessagesRead();
                read++;
            }
        }
        MapScriptable result = new MapScriptable();
        result.put("result", read > 0);
        return result;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
