/*
 * Builds analytics records as MapScriptable maps and hands them to the app factory's event
 * dispatch under the single name appfactory_data_analytics_event. The overloads form a chain.
 * Versions without a Context use the application context. A string label selects operate name
 * onEvent and a map selects onEventValue. getAnalyticsMapScriptable then fills operate_name and
 * operate_param, the label or map is added, and the final overload triggers the event.
 */
package com.nd.ele.android.exp.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

public class BaseAnalyticsUtil {

    public BaseAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void triggerAnalyticsEvent(String key) {
        // The empty label means no operate_param_map_value entry is added further down the chain.
        triggerAnalyticsEvent(AppContextUtil.getContext(), key, "");
    }

    public static void triggerAnalyticsEvent(String key, String label) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), key, label);
    }

    public static void triggerAnalyticsEvent(String key, Map<String, String> map) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), key, map);
    }

    public static void triggerAnalyticsEvent(Context context, String key, String label) {
        triggerAnalyticsEvent(context, "onEvent", key, label);
    }

    public static void triggerAnalyticsEvent(Context context, String key, Map<String, String> map) {
        triggerAnalyticsEvent(context, "onEventValue", key, map);
    }

    public static void triggerAnalyticsEvent(Context context, String methodName, String key, String label) {
        MapScriptable mapScriptable = getAnalyticsMapScriptable(methodName, key);
        // An empty or null label is left out, so the record then holds only the operate name and
        // the key.
        if (!TextUtils.isEmpty(label)) {
            mapScriptable.put("operate_param_map_value", label);
        }
        triggerAnalyticsEvent(context, mapScriptable);
    }

    public static void triggerAnalyticsEvent(Context context, String methodName, String key, Map<String, String> map) {
        MapScriptable mapScriptable = getAnalyticsMapScriptable(methodName, key);
        // Unlike the label path, the map is stored without any emptiness check.
        mapScriptable.put("operate_param_map", map);
        triggerAnalyticsEvent(context, mapScriptable);
    }

    /**
     * Public so callers can build a record, add their own entries and send it through the final
     * overload.
     */
    public static MapScriptable getAnalyticsMapScriptable(String methodName, String key) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("operate_name", methodName);
        mapScriptable.put("operate_param", key);
        return mapScriptable;
    }

    public static void triggerAnalyticsEvent(Context context, MapScriptable mapScriptable) {
        String event = "appfactory_data_analytics_event";
        AppFactory.instance().triggerEvent(context, event, mapScriptable);
    }
}
