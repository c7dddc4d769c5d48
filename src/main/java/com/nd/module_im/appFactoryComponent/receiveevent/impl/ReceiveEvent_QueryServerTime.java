package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The IM server's time now (result: server_time, in milliseconds).
 */
public class ReceiveEvent_QueryServerTime extends ReceiveEvent_Base {

    public ReceiveEvent_QueryServerTime() {
        super("", "queryServerTime", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        MapScriptable result = new MapScriptable();
        result.put("server_time", _IMManager.instance.getServerTime());
        return result;
    }
}
