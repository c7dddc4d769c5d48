/*
 * Sends analytics events through AppFactory by packing each one into a MapScriptable and firing it
 * under the single event name appfactory_data_analytics_event. The two triggerEvent overloads
 * build "onEvent" payloads from string resources. triggerAnalyticsEvent and its onEventValue
 * wrappers carry a string parameter plus an optional map. The event* helpers at the bottom fix the
 * resource ids for each screen action.
 */
package com.nd.sdp.android.module.mutual.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public class EleAnalyticsUtils {

    /**
     * Appfactory基础事件名
     */
    private static final String APPFACTORY_DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";

    /**
     * Appfactory的数据分析的关键字，类型名称
     */
    private static final String OPERATE_PARAM_MAP = "operate_param_map";

    /**
     * Appfactory的数据分析的关键字，子事件内容
     */
    private static final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";

    /**
     * These are the two operate_name values: the triggerEvent overloads always send onEvent, and
     * the triggerAnalyticsOnEventValue wrappers send onEventValue.
     */
    private static final String OPERATE_NAME_ON_EVENT = "onEvent";

    private static final String OPERATE_NAME_ON_EVENT_VALUE = "onEventValue";

    /**
     * Appfactory的数据分析的关键字，名
     */
    private static final String OPERATE_NAME = "operate_name";

    /**
     * Appfactory的数据分析的关键字，事件参数
     */
    private static final String OPERATE_PARAM = "operate_param";

    static String Tag = "umengAnalytis";

    /**
     * The main event is the resolved resource text, and a subEventRes of -1 means no sub-value. A
     * null context sends nothing. Any exception, such as one from an unknown resource id, is
     * printed and swallowed so this method does not throw to its caller.
     */
    public static void triggerEvent(Context mContext, int mainEventRes, int subEventRes) {
        if (mContext != null) {
            try {
                MapScriptable<String, Object> map = new MapScriptable<>();
                map.put(OPERATE_NAME, OPERATE_NAME_ON_EVENT);
                map.put(OPERATE_PARAM, mContext.getString(mainEventRes));
                if (subEventRes != -1) {
                    map.put(OPERATE_PARAM_MAP_VALUE, mContext.getString(subEventRes));
                }
                AppFactory.instance().triggerEvent(mContext, APPFACTORY_DATA_ANALYTICS_EVENT, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void triggerEvent(Context mContext, int mainEventRes, String subEvent) {
        if (mContext != null) {
            try {
                MapScriptable<String, Object> map = new MapScriptable<>();
                map.put(OPERATE_NAME, OPERATE_NAME_ON_EVENT);
                map.put(OPERATE_PARAM, mContext.getString(mainEventRes));
                // Both null and "" skip the sub-value key. That is why eventShowAllStudyFragment
                // can pass null: a null literal cannot match the int overload, so the call
                // resolves to this one.
                if (!TextUtils.isEmpty(subEvent)) {
                    map.put(OPERATE_PARAM_MAP_VALUE, subEvent);
                }
                AppFactory.instance().triggerEvent(mContext, APPFACTORY_DATA_ANALYTICS_EVENT, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void triggerAnalyticsEvent(Context context, String operateName, String operateParam,
                                             Map<String, String> operateParamMap, String operateParamMapValue) {
        // Unlike triggerEvent, this method has no null check or try/catch, so a failure from
        // AppFactory or the context propagates to the caller.
        MapScriptable<String, Object> eventData = new MapScriptable<>();

        eventData.put(OPERATE_NAME, operateName);

        eventData.put(OPERATE_PARAM, operateParam);

        // A null or empty map is left out entirely rather than sent as an empty entry, and the
        // same holds for a null or empty value.
        if (operateParamMap != null && !operateParamMap.isEmpty()) {
            eventData.put(OPERATE_PARAM_MAP, operateParamMap);
        }

        if (!TextUtils.isEmpty(operateParamMapValue)) {
            eventData.put(OPERATE_PARAM_MAP_VALUE, operateParamMapValue);
        }

        //执行事件
        AppFactory.instance().triggerEvent(context, APPFACTORY_DATA_ANALYTICS_EVENT, eventData);
    }

    public static void triggerAnalyticsOnEventValue(Context context, String operateParam,
                                                    Map<String, String> operateParamMap, String operateParamMapValue) {
        triggerAnalyticsEvent(context, OPERATE_NAME_ON_EVENT_VALUE, operateParam, operateParamMap, operateParamMapValue);
    }

    public static void triggerAnalyticsOnEventValue(String operateParam, Map<String, String> operateParamMap) {
        // Uses the application context from AppContextUtil and passes "", so this payload never
        // contains operate_param_map_value.
        triggerAnalyticsOnEventValue(AppContextUtil.getContext(), operateParam, operateParamMap, "");
    }

    public static void eventTabHome(Context context) {
        triggerEvent(context, R.string.ele_analytic_tab_home, R.string.ele_analytic_tab_home_name);
    }

    public static void eventRecommend(Context context) {
        triggerEvent(context, R.string.ele_analytic_recommend_id, R.string.ele_analytic_recommend_name);
    }

    //推荐页频道事件统计
    public static void eventRecommendTab(Context context, String tabValue) {
        triggerEvent(context, R.string.ele_analytic_studyall_channel_id, tabValue);
    }

    //所有课程搜索事件
    public static void eventHomeStudySearch(Context context) {
        triggerEvent(context, R.string.ele_analytic_studytab_search_id, R.string.ele_analytic_studytab_search_name);
    }

    //显示所有课程页事件
    public static void eventShowAllStudyFragment(Context context) {
        triggerEvent(context, R.string.ele_analytic_study_all, null);
    }

    //显示我的课程页事件
    public static void eventShowMyStudyFragment(Context context) {
        triggerEvent(context, R.string.ele_analytic_study_my, null);
    }

    /**
     * 页签切换事件
     */
    public static void eventTaSwitch(String fromType, String name) {
        // Example: eventTaSwitch("course", "Home") sends onEventValue with operate_param set to
        // the tab-switch resource text and operate_param_map {type=course, name=Home}. If both
        // arguments were null, the map would still hold two entries and would be sent.
        Map<String, String> param = new HashMap<>();
        param.put("type", fromType);
        param.put("name", name);
        triggerAnalyticsOnEventValue(AppContextUtil.getContext().getString(R.string.ele_analytic_tab_switch),
                param);
    }
}
