package com.nd.android.im.remind.appFactory.event;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * An app-factory event the remind component handles.
 */
public interface IReceiveEvent {

    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable param);
}
