package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * Another module sends a box message (data: conversation_id, message: the box's body) to a
 * conversation.
 */
public class ReceiveEvent_SendBoxMessageFromOtherModule extends ReceiveEvent_Base {

    public ReceiveEvent_SendBoxMessageFromOtherModule() {
        super("", "sendBoxMessageFromOtherModule", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String conversationId = string(data, "conversation_id");
        String body = string(data, "message");
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(body)) {
            return null;
        }
        ReceiveEvent_SyncMessage.send(_IMManager.instance.getConversation(conversationId),
                MessageFactory.createBoxMessage(body).create());
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
