/*
 * Sends behaviour-analytics events to the app framework. Each overload fills in what it lacks and
 * falls through to a more general one: calls without a Context use the application context, a
 * single string value selects the "onEvent" operation and a map selects "onEventValue", and the
 * last overload hands a MapScriptable to AppFactory under one fixed event name.
 */
package com.nd.hy.e.train.certification.data.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 行为分析统计上报
 */
public class BaseAnalyticsUtil {
    public BaseAnalyticsUtil() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void triggerAnalyticsEvent(String operateParam) {
        // The empty value makes the four-argument overload add no value key, so
        // triggerAnalyticsEvent("x") sends only operate_name "onEvent" and operate_param "x".
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, "");
    }

    public static void triggerAnalyticsEvent(String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, operateParamMapValue);
    }

    public static void triggerAnalyticsEvent(String operateParam, Map<String, String> operateParamMap) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, operateParamMap);
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(context, "onEvent", operateParam, operateParamMapValue);
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, Map<String, String> operateParamMap) {
        triggerAnalyticsEvent(context, "onEventValue", operateParam, operateParamMap);
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, String operateParamMapValue) {
        MapScriptable analyticsMapScriptable = getAnalyticsMapScriptable(operateName, operateParam);
        // Empty or null values are left out instead of being sent as an empty key.
        if (!TextUtils.isEmpty(operateParamMapValue)) analyticsMapScriptable.put("operate_param_map_value", operateParamMapValue);
        triggerAnalyticsEvent(context, analyticsMapScriptable);
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, Map<String, String> operateParamMap) {
        MapScriptable analyticsMapScriptable = getAnalyticsMapScriptable(operateName, operateParam);
        // Unlike the string value, the map is put without any check for null or emptiness.
        analyticsMapScriptable.put("operate_param_map", operateParamMap);
        triggerAnalyticsEvent(context, analyticsMapScriptable);
    }

    /**
     * Public so callers can build the base map, add their own keys and then use the MapScriptable
     * overload.
     */
    public static MapScriptable getAnalyticsMapScriptable(String operateName, String operateParam) {
        MapScriptable map = new MapScriptable();
        map.put("operate_name", operateName);
        map.put("operate_param", operateParam);
        return map;
    }

    public static void triggerAnalyticsEvent(Context context, MapScriptable data) {
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", data);
    }
}
