package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.app.Activity;
import android.content.Context;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Another module asks the user to choose an organisation (data: title, request_code): the org tree's
 * selection page opens for the calling page's result.
 */
public class ReceiveEvent_SelOrg extends ReceiveEvent_Base {

    public ReceiveEvent_SelOrg() {
        super("", "selOrg", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity == null) {
            return null;
        }
        String requestCode = string(data, "request_code");
        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startSelVOrg(activity,
                requestCode == null ? 0 : Integer.parseInt(requestCode), string(data, "title"), 2);
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
