package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * One part of the life component: it registers its events under the component's id, and
 * LifeComponent hands it every event first (a non-null reply ends the handling).
 */
public abstract class EventReceiver {

    public abstract void registerEvent(String componentId);

    /**
     * Has the event delivered to the component under its own name.
     */
    protected void registerEvent(String componentId, String eventName) {
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), eventName, componentId, eventName);
    }

    public abstract MapScriptable receiveEvent(Context context, String eventName, MapScriptable data);
}
