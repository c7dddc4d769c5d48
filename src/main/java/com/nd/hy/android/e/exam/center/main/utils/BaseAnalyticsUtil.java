/*
 * Sends analytics events through the app factory event bus. Every overload ends by building a
 * MapScriptable with operate_name and operate_param. It may then add either one string value or a
 * string map, and fires the result as the appfactory_data_analytics_event event. Overloads without
 * a Context take it from AppContextUtil. String payloads are tagged onEvent and map payloads
 * onEventValue.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

public class BaseAnalyticsUtil {
    //构造函数
    public BaseAnalyticsUtil() {
    }

    /**
     * 触发事件
     * @param operateParam
     */
    public static void triggerAnalyticsEvent(String operateParam) {
        // Passing an empty value means the operate_param_map_value key is left out of the payload.
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, "");
    }

    /**
     * 触发事件
     * @param operateParam
     * @param operateParamMapValue
     */
    public static void triggerAnalyticsEvent(String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, operateParamMapValue);
    }

    /**
     * 触发事件
     * @param operateParam
     * @param map
     */
    public static void triggerAnalyticsEvent(String operateParam, Map<String, String> map) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, map);
    }

    /**
     * 触发事件
     * @param context
     * @param operateParam
     * @param operateParamMapValue
     */
    public static void triggerAnalyticsEvent(Context context, String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(context, "onEvent", operateParam, operateParamMapValue);
    }

    /**
     * 触发事件
     * @param context
     * @param operateParam
     * @param map
     */
    public static void triggerAnalyticsEvent(Context context, String operateParam, Map<String, String> map) {
        // Choosing this overload fixes the operation name to onEventValue, while the string
        // overload above uses onEvent.
        triggerAnalyticsEvent(context, "onEventValue", operateParam, map);
    }

    /**
     * 触发事件
     * @param context
     * @param operateName 事件类型，如 onEvent、onEventValue
     * @param operateParam 事件参数
     * @param operateParamMapValue
     */
    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, String operateParamMapValue) {
        MapScriptable<String, Object> map = getAnalyticsMapScriptable(operateName, operateParam);
        // A null or empty value adds no key, so the receiver sees only operate_name and
        // operate_param.
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            map.put("operate_param_map_value", operateParamMapValue);
        }
        triggerAnalyticsEvent(context, map);
    }

    /**
     * 触发事件
     * @param context
     * @param operateName
     * @param operateParam
     * @param map
     */
    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, Map<String, String> map) {
        MapScriptable<String, Object> mapScriptable = getAnalyticsMapScriptable(operateName, operateParam);
        // Unlike the string path, the map is put even when it is null or empty.
        mapScriptable.put("operate_param_map", map);
        triggerAnalyticsEvent(context, mapScriptable);
    }

    /**
     * Builds the base payload shared by the string and map paths; callers add their own extra key
     * before sending.
     */
    public static MapScriptable<String, Object> getAnalyticsMapScriptable(String operateName, String operateParam) {
        MapScriptable<String, Object> mapScriptable = new MapScriptable();
        mapScriptable.put("operate_name", operateName);
        mapScriptable.put("operate_param", operateParam);
        return mapScriptable;
    }

    public static void triggerAnalyticsEvent(Context context, MapScriptable<String, Object> mapScriptable) {
        // Every overload ends here, so receivers tell events apart by operate_name and
        // operate_param rather than by this fixed event name.
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", mapScriptable);
    }
}
