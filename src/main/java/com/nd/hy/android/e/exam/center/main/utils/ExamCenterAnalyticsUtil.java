/*
 * Records exam-related analytics events. Each method builds a map with the current time in
 * milliseconds under op_time and the exam id under object_id. It sends the map through
 * BaseAnalyticsUtil's map overload. Each event therefore leaves with operation name onEventValue,
 * the application context and an e101_assessment_ event name.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import java.util.HashMap;
import java.util.Map;

public class ExamCenterAnalyticsUtil {
    private static final String EVENT_PREFIX = "e101_assessment_";
    private static final String EVENT_PARAM_OP_TIME = "op_time";
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";

    public ExamCenterAnalyticsUtil() {
    }

    /**
     * 开始答卷
     * @param examId
     */
    public static void startAssessment(String examId) {
        // The raw Map type lets the timestamp be stored as a Long value beside the String id.
        Map param = new HashMap();
        param.put("op_time", System.currentTimeMillis());
        param.put("object_id", examId);
        // The event name travels as operate_param, and this map as operate_param_map.
        BaseAnalyticsUtil.triggerAnalyticsEvent("e101_assessment_start", param);
    }

    /**
     * 继续答卷
     * @param examId
     */
    public static void continueAssessment(String examId) {
        Map param = new HashMap();
        param.put("op_time", System.currentTimeMillis());
        param.put("object_id", examId);
        BaseAnalyticsUtil.triggerAnalyticsEvent("e101_assessment_continue", param);
    }

    /**
     * 看答案
     * @param examId
     */
    public static void viewRightAnswer(String examId) {
        Map param = new HashMap();
        param.put("op_time", System.currentTimeMillis());
        param.put("object_id", examId);
        // Each method differs from the others only in this event name, here answer_key_view.
        BaseAnalyticsUtil.triggerAnalyticsEvent("e101_assessment_answer_key_view", param);
    }

    /**
     * 看排名
     * @param examId
     */
    public static void viewRanking(String examId) {
        Map param = new HashMap();
        param.put("op_time", System.currentTimeMillis());
        param.put("object_id", examId);
        BaseAnalyticsUtil.triggerAnalyticsEvent("e101_assessment_ranking", param);
    }

    /**
     * 查看试卷
     * @param examId
     */
    public static void view(String examId) {
        Map param = new HashMap();
        param.put("op_time", System.currentTimeMillis());
        param.put("object_id", examId);
        BaseAnalyticsUtil.triggerAnalyticsEvent("e101_assessment_view", param);
    }
}
