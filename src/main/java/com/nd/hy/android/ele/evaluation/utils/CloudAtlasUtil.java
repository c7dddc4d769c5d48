/*
 * Reports user actions on evaluations as analytics events through AppFactory. Each public event
 * method passes its CloudAtlasKey constant to triggerEvent. triggerEvent packs the operation name,
 * that key and a parameter map into a MapScriptable and fires it under one fixed event name. The
 * map holds the current time and, when the custom type is known, a context string. getContextType
 * maps the configured custom type to that external context label.
 */
package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.constant.CloudAtlasKey;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * 云图相关工具类
 *
 */

public class CloudAtlasUtil {
    public CloudAtlasUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void triggerEvent(Context mContext, String operateParam) {

        // With a null context nothing is reported and no error is raised.
        if (mContext == null) {
            return;
        }

        try {

            MapScriptable table = new MapScriptable<>();

            table.put("operate_name", "onEventValue");
            table.put("operate_param", operateParam);

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("op_time", String.valueOf(System.currentTimeMillis()));
            String type = getContextType();
            if (!TextUtils.isEmpty(type)) {
                // The context value joins the label and the custom ID, so type course with ID 42
                // gives course:42; it is left out when getContextType returns an empty string.
                paramMap.put("context", type + ":" + EleEvaluationConfig.getInstance().getConfig().getCustomId());
            }
            table.put("operate_param_map", paramMap);

            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", table);
        } catch (Exception e) {
            e.printStackTrace();
            Ln.e(e);
        }
    }

    /**
     * 获取对外的context类型
     *
     * @return course:课程 train:培训班
     */
    public static String getContextType() {
        String type = "";
        // The first match wins: business_course and business_course_2 both map to course,
        // auxo-train maps to train, and any other type yields the empty string.
        if (EleEvaluationConfig.getInstance().getConfig().getCustomType().contentEquals("business_course")) {
            type = "course";
        } else if (EleEvaluationConfig.getInstance().getConfig().getCustomType().contentEquals("business_course_2")) {
            type = "course";
        } else if (EleEvaluationConfig.getInstance().getConfig().getCustomType().contentEquals("auxo-train")) {
            type = "train";
        }
        return type;
    }

    /**
     * 上报评论发布时的事件
     *
     * @param context
     */
    public static void eventAppraisalCreate(Context context) {
        triggerEvent(context, CloudAtlasKey.APPRAISAL_CREATE);
    }

    /**
     * 上报评论保存时的事件
     *
     * @param context
     */
    public static void eventAppraisalSave(Context context) {
        triggerEvent(context, CloudAtlasKey.APPRAISAL_SAVE);
    }

    /**
     * 上报取消评论时的事件
     *
     * @param context
     */
    public static void eventAppraisalCancel(Context context) {
        triggerEvent(context, CloudAtlasKey.APPRAISAL_CANCEL);
    }

    /**
     * 上报查看评论列表时的事件
     *
     * @param context
     */
    public static void eventAppraisalList(Context context) {
        triggerEvent(context, CloudAtlasKey.APPRAISAL_LIST);
    }

}
