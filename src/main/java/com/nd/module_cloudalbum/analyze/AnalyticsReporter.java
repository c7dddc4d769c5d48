package com.nd.module_cloudalbum.analyze;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * The album's statistics: events and pages go to the app factory's data analytics bus
 * ("appfactory_data_analytics_event" with operate_name and operate_param), as the other
 * components send theirs.
 */
public final class AnalyticsReporter {
    private static final String TAG = "AnalyticsReporter";
    private static final String ANALYTICS_EVENT = "appfactory_data_analytics_event";

    private AnalyticsReporter() {
    }

    /** A page event ("onpagestart", "onpageend", "onresume", "onpause") with its page name. */
    public static void report(Context context, String operateName, String pageName, Map params) {
        send(context, operateName, pageName != null ? pageName : params);
    }

    public static void report(Context context, String eventId, Map params) {
        send(context, eventId, params);
    }

    /** An event counted count times. */
    public static void report(Context context, String eventId, Map params, int count) {
        Map<String, Object> counted = new HashMap<>();
        if (params != null) {
            counted.putAll(params);
        }
        counted.put("count", count);
        send(context, eventId, counted);
    }

    /** An event with one label. */
    public static void reportEvent(Context context, String eventId, String label) {
        send(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map params) {
        send(context, eventId, params);
    }

    private static void send(Context context, String operateName, Object operateParam) {
        try {
            MapScriptable data = new MapScriptable();
            data.put("operate_name", operateName);
            data.put("operate_param", operateParam);
            AppFactory.instance().triggerEvent(context, ANALYTICS_EVENT, data);
        } catch (Exception e) {
            Log.w(TAG, "report " + operateName, e);
        }
    }
}
