package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * A person's avatar was clicked in a user info view (data: uid): the person's page opens.
 */
public class ReceiveEvent_OnAvatarClick extends ReceiveEvent_Base {

    public ReceiveEvent_OnAvatarClick() {
        super("uv_on_click_person_avatar", "onPersonAvatarClick", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String uid = string(data, "uid");
        if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
            AvatarManger.instance.clickAvatar(EntityGroupType.P2P, uid, context);
        }
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
