package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * Sends a sync message (data: content) to the user's own conversation (the file assistant), which
 * the user's other devices receive; the result says whether it went.
 */
public class ReceiveEvent_SyncMessage extends ReceiveEvent_Base {

    public ReceiveEvent_SyncMessage() {
        super("", "syncMessage", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        if (TextUtils.isEmpty(content)) {
            return send(null, null);
        }
        IConversation conversation = _IMManager.instance.getConversation(
                String.valueOf(IMGlobalVariable.getCurrentUid()), EntityGroupType.P2P);
        return send(conversation, MessageFactory.createSyncMessage(content).create());
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** Sends message to the person's or the conversation's chat; whether it went. */
    static MapScriptable send(IConversation conversation, ISDPMessage message) {
        MapScriptable result = new MapScriptable();
        result.put("result", conversation != null && message != null && conversation.sendMessage(message));
        return result;
    }
}
