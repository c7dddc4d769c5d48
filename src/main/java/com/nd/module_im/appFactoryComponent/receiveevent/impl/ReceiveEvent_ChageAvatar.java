package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * A user's avatar changed (data: uid): the IM drops its cached copy, so the next showing loads the
 * new one.
 */
public class ReceiveEvent_ChageAvatar extends ReceiveEvent_Base {

    public ReceiveEvent_ChageAvatar() {
        super("", "changeAvatar", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String uid = string(data, "uid");
        if (!TextUtils.isEmpty(uid)) {
            AvatarManger.instance.removeCache(EntityGroupType.P2P, uid);
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
