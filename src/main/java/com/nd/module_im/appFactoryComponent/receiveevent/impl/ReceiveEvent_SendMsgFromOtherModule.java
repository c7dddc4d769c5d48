package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Another module posts messages to a conversation (data: conversation_id, message: a JSON array of
 * {content_type, content}); each TEXT content goes as a text, the others are not sent.
 */
public class ReceiveEvent_SendMsgFromOtherModule extends ReceiveEvent_Base {

    public ReceiveEvent_SendMsgFromOtherModule() {
        super("event_ims_message_post", "postMessageFromOtherModule", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String conversationId = string(data, "conversation_id");
        String messages = string(data, "message");
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(messages)) {
            return null;
        }
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        try {
            JSONArray array = new JSONArray(messages);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if ("TEXT".equals(item.optString("content_type"))) {
                    String text = item.getJSONObject("content").optString("text");
                    ReceiveEvent_SyncMessage.send(conversation, MessageFactory.createTextMessage(text).create());
                } else {
                    Logger.w("ReceiveEvent_SendMsgFromOtherModule", "not sent: " + item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
