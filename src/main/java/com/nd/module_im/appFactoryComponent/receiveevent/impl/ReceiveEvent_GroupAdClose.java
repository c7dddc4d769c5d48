package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A group's entry advertisement was closed (data: gid): the group's chat opens.
 */
public class ReceiveEvent_GroupAdClose extends ReceiveEvent_Base {

    public ReceiveEvent_GroupAdClose() {
        super("", "groupAdClose", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String gid = string(data, "gid");
        if (!TextUtils.isEmpty(gid)) {
            ActivityUtil.goChatActivity(context, gid, "", "", true);
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
