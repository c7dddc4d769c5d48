package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.component.IEventHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Events between components.
 */
public interface IApfEvent {

    void registerEvent(Context context, String event, String componentId, String responseMethodName);

    void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn);

    void unRegisterEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn);

    void triggerEvent(Context context, String eventName, MapScriptable eventParams);

    void triggerEventAsync(Context context, String eventName, MapScriptable eventParams);

    MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable eventParams);

    IEventHandler getEventHandler(String classPath);

    void addEventHandler(String classPath, IEventHandler eventHandler);
}
