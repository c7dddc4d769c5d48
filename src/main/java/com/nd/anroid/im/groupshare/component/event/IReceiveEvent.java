/*
 * Contract for a handler: the event and method names it registers under, the sync flag passed to
 * AppFactory, and the callback.
 */
package com.nd.anroid.im.groupshare.component.event;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface IReceiveEvent {
    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable map);
}
