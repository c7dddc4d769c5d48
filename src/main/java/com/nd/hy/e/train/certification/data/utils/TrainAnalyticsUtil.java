/*
 * Reports training study events by building a two-entry map and passing it through
 * BaseAnalyticsUtil's map overload, which sends it as an "onEventValue" operation with the
 * application context.
 */
package com.nd.hy.e.train.certification.data.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为分析统计上报
 */
public class TrainAnalyticsUtil {
    private final static String EVENT_PREFIX = "e101_train_";
    private final static String EVENT_PARAM_OBJECT_ID = "object_id";
    private final static String EVENT_PARAM_OP_TIME = "op_time";

    public TrainAnalyticsUtil() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 开始学习培训
     * @param trainingId 学习培训唯一id
     */
    public static void studyStart(String trainingId) {
        // A raw map lets the Long timestamp sit beside the String id even though the target
        // overload declares Map<String, String>.
        Map paramMap = new HashMap();
        paramMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        paramMap.put(EVENT_PARAM_OBJECT_ID, trainingId);
        // The event name is "e101_train_study_start"; studyContinue differs only in its
        // "study_continue" suffix.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX +"study_start", paramMap);
    }
    /**
     * 继续学习培训
     * @param trainingId 学习培训唯一id
     */
    public static void studyContinue(String trainingId) {
        Map paramMap = new HashMap();
        paramMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        paramMap.put(EVENT_PARAM_OBJECT_ID, trainingId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX +"study_continue", paramMap);
    }
}
