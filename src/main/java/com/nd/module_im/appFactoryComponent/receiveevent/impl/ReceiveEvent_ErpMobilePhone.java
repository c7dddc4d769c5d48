package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Calls a mobile phone number (data: mobile): the dialer opens with it.
 */
public class ReceiveEvent_ErpMobilePhone extends ReceiveEvent_Base {

    public ReceiveEvent_ErpMobilePhone() {
        super("", "erpMobilePhone", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String mobile = string(data, "mobile");
        if (!TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
