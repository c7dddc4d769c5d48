package com.nd.ele.android.measure.problem.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * The type Base analytics util.
 */
public class BaseAnalyticsUtil {

    public BaseAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Trigger analytics event.  - 基础版
     *
     * @param operateParam the operate param
     */
    public static void triggerAnalyticsEvent(String operateParam) {
        // An empty map value is skipped later, so this sends only operate_name and operate_param.
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, "");
    }

    /**
     * Trigger analytics event. - 基础版
     *
     * @param operateParam         the operate param
     * @param operateParamMapValue the operate param map value
     */
    public static void triggerAnalyticsEvent(String operateParam, String operateParamMapValue) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, operateParamMapValue);
    }

    /**
     * Trigger analytics event. - 进阶版
     *
     * @param operateParam the operate param
     * @param map          the map
     */
    public static void triggerAnalyticsEvent(String operateParam, Map<String, String> map) {
        triggerAnalyticsEvent(AppContextUtil.getContext(), operateParam, map);
    }

    /**
     * Trigger analytics event. - 基础版， 需传入context对象
     *
     * @param context              the context
     * @param operateParam         the operate param
     * @param operateParamMapValue the operate param map value
     */
    public static void triggerAnalyticsEvent(Context context,
                                             String operateParam,
                                             String operateParamMapValue) {

        // String values go out as the "onEvent" operation; map values use "onEventValue".
        triggerAnalyticsEvent(context, "onEvent", operateParam, operateParamMapValue);
    }

    /**
     * Trigger analytics event. - 进阶版， 需传入context对象
     *
     * @param context      the context
     * @param operateParam the operate param
     * @param map          the map
     */
    public static void triggerAnalyticsEvent(Context context, String operateParam, Map<String, String> map) {
        triggerAnalyticsEvent(context, "onEventValue", operateParam, map);
    }

    /**
     * Trigger analytics event. - 基础版， 需传入context对象
     *
     * @param context              the context
     * @param operateName          the operate name
     * @param operateParam         the operate param
     * @param operateParamMapValue the operate param map value
     */
    public static void triggerAnalyticsEvent(Context context,
                                             String operateName,
                                             String operateParam,
                                             String operateParamMapValue) {
        MapScriptable table = getAnalyticsMapScriptable(operateName, operateParam);
        // Null or empty values are left out, so the key is absent rather than empty.
        if (!TextUtils.isEmpty(operateParamMapValue)) {
            table.put("operate_param_map_value", operateParamMapValue);
        }

        triggerAnalyticsEvent(context, table);
    }


    /**
     * Trigger analytics event. - 进阶版， 需传入context对象
     *
     * @param context      the context
     * @param operateName  the operate name
     * @param operateParam the operate param
     * @param map          the map
     */
    public static void triggerAnalyticsEvent(Context context,
                                             String operateName,
                                             String operateParam,
                                             Map<String, String> map) {
        MapScriptable table = getAnalyticsMapScriptable(operateName, operateParam);

        // The map is put in even when it is null.
        table.put("operate_param_map", map);

        triggerAnalyticsEvent(context, table);
    }

    /**
     * Gets analytics map scriptable.获取MapScriptable对象
     *
     * @param operateName  the operate name
     * @param operateParam the operate param
     * @return the analytics map scriptable
     */
    public static MapScriptable getAnalyticsMapScriptable(String operateName, String operateParam) {
        // Every event table starts with operate_name and operate_param; callers add the value
        // keys.
        MapScriptable table = new MapScriptable();
        table.put("operate_name", operateName);
        table.put("operate_param", operateParam);
        return table;
    }

    /**
     * Trigger analytics event.
     *
     * @param context  the context
     * @param mapParam the map param
     */
    public static void triggerAnalyticsEvent(Context context, MapScriptable mapParam) {
        // 数据分析触发事件
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", mapParam);

    }
}
