package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * Sends a local file (data: path) to the user's own conversation (the file assistant), so that the
 * user's other devices get it; the result says whether it went.
 */
public class ReceiveEvent_SyncMessageShareFile extends ReceiveEvent_Base {

    public ReceiveEvent_SyncMessageShareFile() {
        super("", "syncMessageShareFile", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String path = string(data, "path");
        if (TextUtils.isEmpty(path)) {
            return ReceiveEvent_SyncMessage.send(null, null);
        }
        try {
            return ReceiveEvent_SyncMessage.send(_IMManager.instance.getConversation(
                    String.valueOf(IMGlobalVariable.getCurrentUid()), EntityGroupType.P2P),
                    MessageFactory.createFileMessage(path).create());
        } catch (Exception e) {
            e.printStackTrace();
            return ReceiveEvent_SyncMessage.send(null, null);
        }
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
