package com.nd.sdp.ele.android.video.common.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user does with the player to the app factory's data analytics event, as the
 * reader's analytics do.
 */
public enum BehaviorCollectionUtil {
    INSTANCE;

    private static final String ANALYTICS_EVENT = "appfactory_data_analytics_event";

    public void triggerEvent(String eventName) {
        report(eventName, null);
    }

    public void onVideoLanguage(String eventName, String language) {
        Map<String, String> values = new HashMap<>();
        values.put("language", language);
        report(eventName, values);
    }

    public void onVideoRate(String eventName, float rate) {
        Map<String, String> values = new HashMap<>();
        values.put("rate", String.valueOf(rate));
        report(eventName, values);
    }

    private void report(String eventName, Map<String, String> values) {
        MapScriptable body = new MapScriptable();
        body.put("operate_name", values == null ? "onEvent" : "onEventValue");
        body.put("operate_param", eventName);
        if (values != null) {
            body.put("operate_param_map", values);
        }
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), ANALYTICS_EVENT, body);
    }
}
