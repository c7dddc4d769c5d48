/*
 * Sends analytics events through AppFactory. Each named helper passes a string resource id to
 * triggerEvent. triggerEvent resolves that id to text and puts it under "operate_param", with
 * "operate_name" set to "onEvent". It can add a second resolved string, then fires
 * "appfactory_data_analytics_event". A null context sends nothing, and any failure is printed and
 * logged instead of thrown.
 */
package com.nd.hy.ele.android.search.util;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 云图埋点
 *
 */

public class CloudAtlasUtil {


    /**
     * 事件统计
     *
     * @param eventIdRes         事件id
     * @param productIdRes 附加参数的资源id（-1为不需要）
     */
    public static void triggerEvent(Context mContext, int eventIdRes, int productIdRes) {
        // A null context silently skips the event, since getString needs a context.
        if (mContext != null) {
            try {
                MapScriptable table = new MapScriptable<Object, Object>();
                table.put("operate_name", "onEvent");
                table.put("operate_param", mContext.getString(eventIdRes));
                // -1 is the only "no extra parameter" marker. Any other value, 0 included, goes to
                // getString, and an id that doesn't resolve throws into the catch below, so the
                // event is dropped.
                if (productIdRes != -1) {
                    table.put("operate_param_map_value", mContext.getString(productIdRes));
                }
                AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", table);
            } catch (Exception e) {
                e.printStackTrace();
                Ln.e(e);
            }

        }
    }

    /**
     * 事件统计
     *
     * @param eventIdRes         事件id
     */
    public static void triggerEvent(Context mContext, int eventIdRes) {
        // Passes the -1 marker, so only the event name is sent.
        triggerEvent(mContext, eventIdRes, -1);
    }

    /**
     * 输入（进入搜索界面）
     */
    public static void eventSearchInput(Context context) {
        triggerEvent(context, R.string.ele_sear_input);
    }

    /**
     * 取消搜素
     */
    public static void eventSearchCancel(Context context) {
        triggerEvent(context, R.string.ele_sear_cancel);
    }

    /**
     * 历史记录点击
     */
    public static void eventSearchRecord(Context context) {
        triggerEvent(context, R.string.ele_sear_record);
    }

    /**
     * 清空历史记录
     */
    public static void eventSearchClear(Context context) {
        triggerEvent(context, R.string.ele_sear_clear);
    }

    /**
     * 执行搜索
     */
    public static void eventSearchConfirm(Context context) {
        triggerEvent(context, R.string.ele_sear_sear);
    }
}
