/*
 * Builds analytics payloads and hands them to the app factory under one fixed event name. Every
 * overload funnels into the same path: getAnalyticsMapScriptable creates a map holding
 * operate_name and operate_param, a single value or a parameter map is added to it, and the last
 * overload triggers appfactory_data_analytics_event. The three-argument overloads choose
 * operate_name themselves, onEvent for a single string value and onEventValue for a map.
 */
package com.nd.sdp.ele.android.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 数据上报工具类
 */
public class BaseAnalyticsUtil {

    public BaseAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(context, "onEvent", operateParam, operateParamMapValue);
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, Map<String, String> operateParamMap) {
        triggerAnalyticsEvent(context, "onEventValue", operateParam, operateParamMap);
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, String operateParamMapValue) {
        MapScriptable analyticsBodyMap = getAnalyticsMapScriptable(operateName, operateParam);

        // Null or empty values are left out, so the payload then carries only operate_name and
        // operate_param.
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            analyticsBodyMap.put("operate_param_map_value", operateParamMapValue);
        }
        triggerAnalyticsEvent(context, analyticsBodyMap);
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, Map<String, String> operateParamMap) {
        MapScriptable analyticsBodyMap = getAnalyticsMapScriptable(operateName, operateParam);
        // Unlike the string overload, the map is added without any emptiness check.
        analyticsBodyMap.put("operate_param_map", operateParamMap);
        triggerAnalyticsEvent(context, analyticsBodyMap);
    }

    public static MapScriptable getAnalyticsMapScriptable(String operateName, String operateParam) {
        MapScriptable analyticsBodyMap = new MapScriptable();
        analyticsBodyMap.put("operate_name", operateName);
        analyticsBodyMap.put("operate_param", operateParam);

        return analyticsBodyMap;
    }

    public static void triggerAnalyticsEvent(Context context, MapScriptable analyticsMap) {
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", analyticsMap);
    }
}
