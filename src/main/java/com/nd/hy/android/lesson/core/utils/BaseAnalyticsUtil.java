/*
 * Builds analytics event tables and hands them to AppFactory under one event name. Every overload
 * ends in the Context-and-table form. The short forms take the app context from AppContextUtil.
 * String-valued calls are tagged onEvent and Map-valued calls onEventValue. Tables built here hold
 * operate_name and operate_param, plus the value string when it is non-empty or the map.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 统计事件工具类
 *
 */
public class BaseAnalyticsUtil {

    private static final String EVENT_ANALYTIC = "appfactory_data_analytics_event";
    private static final String EVENT_ON_EVENT = "onEvent";
    private static final String EVENT_ON_EVENT_VALUE = "onEventValue";
    private static final String PARAM_OPERATE_NAME = "operate_name";
    private static final String PARAM_OPERATE_PARAM = "operate_param";
    private static final String PARAM_OPERATE_VALUE = "operate_param_map_value";
    private static final String PARAM_OPERATE_MAP = "operate_param_map";

    public BaseAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void triggerAnalyticsEvent(String operateParam) {
        // Passes an empty value, so the table gets no operate_param_map_value entry.
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, "");
    }

    public static void triggerAnalyticsEvent(String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, operateParamMapValue);
    }

    public static void triggerAnalyticsEvent(String operateParam, Map<String, ?> map) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, map);
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(context, EVENT_ON_EVENT, operateParam, operateParamMapValue);
    }

    public static void triggerAnalyticsEvent(Context context, String operateParam, Map<String, ?> map) {
        triggerAnalyticsEvent(context, EVENT_ON_EVENT_VALUE, operateParam, map);
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, String operateParamMapValue) {
        MapScriptable<String, Object> table = getAnalyticsMapScriptable(operateName, operateParam);
        // Empty or null values are skipped, so (ctx, onEvent, x, "") yields a table with only
        // operate_name and operate_param.
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            table.put(PARAM_OPERATE_VALUE, operateParamMapValue);
        }
        triggerAnalyticsEvent(context, table);
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam, Map<String, ?> map) {
        MapScriptable<String, Object> table = getAnalyticsMapScriptable(operateName, operateParam);
        // The map is stored as given, even when null, under operate_param_map.
        table.put(PARAM_OPERATE_MAP, map);
        triggerAnalyticsEvent(context, table);
    }

    /**
     * Public, so a caller can add further keys and send the table through the last overload.
     */
    public static MapScriptable<String, Object> getAnalyticsMapScriptable(String operateName, String operateParam) {
        MapScriptable<String, Object> table = new MapScriptable<>();
        table.put(PARAM_OPERATE_NAME, operateName);
        table.put(PARAM_OPERATE_PARAM, operateParam);
        return table;
    }

    public static void triggerAnalyticsEvent(Context context, MapScriptable<String, Object> table) {
        // All overloads reach this call, which always uses the event name
        // appfactory_data_analytics_event; the operation itself is carried only in the table.
        AppFactory.instance().triggerEvent(context, EVENT_ANALYTIC, table);
    }
}
