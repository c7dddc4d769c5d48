package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.qrcode.QrcodeOperation;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A scanned QR code's content (data: content): the IM opens what it names (a group, a friend, an
 * official account, a chat room), when it is one of the IM's addresses.
 */
public class ReceiveEvent_QRCodeProcessContent extends ReceiveEvent_Base {

    public ReceiveEvent_QRCodeProcessContent() {
        super("qrcode_processcontent", "imProcessQrcodeContent", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        if (!TextUtils.isEmpty(content)) {
            QrcodeOperation.INSTANCE.process(context, content);
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
