/*
 * Reports analytics events through the app factory's event bus. Every public method ends in one of
 * two triggerEvent overloads. Each overload builds a string map with operate_name "onEvent",
 * operate_param set to the text of a string resource, and an optional operate_param_map_value
 * sub-event, then fires it as "appfactory_data_analytics_event". The named event* helpers only
 * choose the resource ID, and several share one ID, so the sub-event text is what tells those
 * reports apart. Nothing is kept between calls, and any failure is logged rather than thrown back
 * to the calling UI code.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 云图埋点工具类
 */
public class CloudAtlasUtil {

    public static void triggerEvent(Context mContext, int eventId, int subEvent) {
        // A null context ends the call quietly, since no resource text can be resolved without it.
        if (mContext == null) {
            return;
        }
        try {

            MapScriptable table = new MapScriptable<String,String>();
            table.put("operate_name", "onEvent");
            table.put("operate_param", mContext.getString(eventId));
            // -1 is the sentinel for "no sub-event", and it is the value the two-argument
            // triggerEvent passes; any other value must be a valid string resource ID for
            // getString.
            if (subEvent!=-1) {
                table.put("operate_param_map_value",mContext.getString(subEvent));
            }
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", table);
        } catch (Exception e) {
            e.printStackTrace();
            Ln.e(e);
        }
    }
    /**
     * Sends the same event as the int overload, but the sub-event text goes out as given instead
     * of being looked up; null or "" leaves the key out of the map.
     */
    public static void triggerEvent(Context mContext, int eventId, String subEvent) {
        if (mContext == null) {
            return;
        }
        try {

            MapScriptable<String, String> map = new MapScriptable<>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", mContext.getString(eventId));
            if (!TextUtils.isEmpty(subEvent)) {
                map.put("operate_param_map_value", subEvent);
            }
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
            Ln.e(e);
        }
    }

    /**
     * Reports the event with no sub-event by passing the -1 sentinel.
     */
    public static void triggerEvent(Context mContext, int eventId) {
        triggerEvent(mContext, eventId, -1);
    }

    /**
     * 上报 "我的学习-总榜单"浏览量
     *
     * @param context
     */
    public static void eventTopRank(Context context) {
        triggerEvent(context, R.string.ele_my_top);
    }

    /**
     * 上报 "我的学习-首页"浏览量
     *
     * @param context
     */
    public static void eventMyStudyHome(Context context) {
        triggerEvent(context, R.string.ele_my);
    }

    /**
     * 上报 "我的学习-列表项"浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyListStarting(Context context, String subEvent) {
        // Shares R.string.ele_my_list with eventMyStudyListFinish, so only the subEvent passed in
        // separates the two in reports.
        triggerEvent(context, R.string.ele_my_list,subEvent);
    }

    /**
     * 上报 "我的学习-" 列表项 ,已完成浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyListFinish(Context context, String subEvent) {
        triggerEvent(context, R.string.ele_my_list,subEvent);

    }

    /**
     * 上报 "我的学习-" 功能项-考试浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyFuncExam(Context context, String subEvent) {
        // The exam, Q&A, download and hours-certification reports all send R.string.ele_my_func,
        // so the subEvent text is the only difference among them.
        triggerEvent(context, R.string.ele_my_func,subEvent);
    }

    /**
     * 上报 "我的学习-" 功能项-问答浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyFuncQa(Context context, String subEvent) {
        triggerEvent(context, R.string.ele_my_func,subEvent);
    }

    /**
     * 上报 "我的学习-" 功能项-下载浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyFuncDownload(Context context, String subEvent) {
        triggerEvent(context, R.string.ele_my_func,subEvent);
    }

    /**
     * 上报 "我的学习-" 功能项-学时认定浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyFuncCoinCert(Context context, String subEvent) {
        triggerEvent(context, R.string.ele_my_func,subEvent);
    }

    /**
     * 上报 "我的学习-" 切换浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表该功能点的标题，如"继续学习点击"
     */
    public static void eventMyStudyTab(Context context, String subEvent) {
        triggerEvent(context, R.string.ele_my_tab,subEvent);
    }

    /**
     * 上报 "我的学习-" 最近学习课程-开始学习浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表点击事件的子事件，如"继续学习点击"
     */
    public static void eventMyStudyCourseStart(Context context, String subEvent) {
        // Start and continue both send R.string.ele_my_course, and the caller's subEvent
        // distinguishes them.
        triggerEvent(context, R.string.ele_my_course,subEvent);
    }

    /**
     * 上报 "我的学习-" 最近学习课程-继续学习浏览量
     *
     * @param context
     * @param subEvent 点击事件的子事件,格式为：xxx点击，xxx代表点击事件的子事件，如"继续学习点击"
     */
    public static void eventMyStudyCourseContinue(Context context, String subEvent) {
        triggerEvent(context, R.string.ele_my_course,subEvent);
    }

    /**
     * 上报 "搜索学习"进入搜索页浏览量
     *
     * @param context
     */
    public static void eventSearchInput(Context context) {
        // None of the search events carries a sub-event; each one is told apart by its own string
        // resource.
        triggerEvent(context, R.string.ele_sear_input);
    }

    /**
     * 上报 "搜索学习"取消按钮点击量
     *
     * @param context
     */
    public static void eventSearchCancel(Context context) {
        triggerEvent(context, R.string.ele_sear_cancel);
    }

    /**
     * 上报 "搜索学习"历史记录点击量
     *
     * @param context
     */
    public static void eventSearchRecord(Context context) {
        triggerEvent(context, R.string.ele_sear_record);
    }

    /**
     * 上报 "搜索学习"清空历史记录点击量
     *
     * @param context
     */
    public static void eventSearchClear(Context context) {
        triggerEvent(context, R.string.ele_sear_clear);
    }

    /**
     * 上报 "搜索学习"确定按钮点击量
     *
     * @param context
     */
    public static void eventSearchConfirm(Context context) {
        triggerEvent(context, R.string.ele_sear_sear);
    }
}
