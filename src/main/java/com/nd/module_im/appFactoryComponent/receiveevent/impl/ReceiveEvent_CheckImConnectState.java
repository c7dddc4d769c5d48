package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * The IM connection's state (result: connected, and status: the state's value).
 */
public class ReceiveEvent_CheckImConnectState extends ReceiveEvent_Base {

    public ReceiveEvent_CheckImConnectState() {
        super("", "checkImConnectState", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        IMConnectionStatus status = _IMManager.instance.getIMConnectStatus();
        MapScriptable result = new MapScriptable();
        result.put("connected", status == IMConnectionStatus.CONNECT);
        result.put("status", status == null ? IMConnectionStatus.DISCONNECT.getValue() : status.getValue());
        return result;
    }
}
