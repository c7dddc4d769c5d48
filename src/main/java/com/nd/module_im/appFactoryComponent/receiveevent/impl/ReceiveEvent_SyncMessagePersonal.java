package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * Sends a text (data: uid, content) to a person's chat; the result says whether it went.
 */
public class ReceiveEvent_SyncMessagePersonal extends ReceiveEvent_Base {

    public ReceiveEvent_SyncMessagePersonal() {
        super("", "syncMessagePersonal", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String uid = string(data, "uid");
        String content = string(data, "content");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(content)) {
            return ReceiveEvent_SyncMessage.send(null, null);
        }
        return ReceiveEvent_SyncMessage.send(_IMManager.instance.getConversation(uid, EntityGroupType.P2P),
                MessageFactory.createTextMessage(content).create());
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
