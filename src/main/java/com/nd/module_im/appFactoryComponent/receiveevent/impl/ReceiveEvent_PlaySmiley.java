package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Another module shows a smiley (data: code): the smiley's detail page opens.
 */
public class ReceiveEvent_PlaySmiley extends ReceiveEvent_Base {

    public ReceiveEvent_PlaySmiley() {
        super("", "playSmiley", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String code = string(data, "code");
        if (!TextUtils.isEmpty(code)) {
            CommonUtils.gotoViewSmileyDetail(context, code);
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
