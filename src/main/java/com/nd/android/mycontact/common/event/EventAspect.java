package com.nd.android.mycontact.common.event;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Reports an action of the org trees to the app's data analytics (its event id and a label).
 */
public final class EventAspect {
    private EventAspect() {
    }

    public static void triggerEvent(Context context, String eventId, String label) {
        MapScriptable data = new MapScriptable();
        data.put("operate_name", eventId);
        data.put("operate_param", label);
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", data);
    }
}
