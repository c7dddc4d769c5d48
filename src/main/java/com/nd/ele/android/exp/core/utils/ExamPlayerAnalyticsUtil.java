/*
 * Records exam-player analytics events, each named by joining the e101_assessment_ prefix to an
 * action suffix such as start, exit or question_answer. Every method builds a new map, sets
 * op_time to the current time in milliseconds and object_id to the exam or question id, adds any
 * action-specific fields, and passes the map through triggerEvent to BaseAnalyticsUtil. They go
 * through the map overload without a Context, so they are sent as onEventValue records with the
 * application context.
 */
package com.nd.ele.android.exp.core.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 应用操作埋点</p>
 */
public class ExamPlayerAnalyticsUtil {

    /**
     * The full event name is this prefix plus each method's suffix, for example
     * e101_assessment_exit.
     */
    private static final String EVENT_PREFIX = "e101_assessment_";
    /**
     * Filled with System.currentTimeMillis() when the method is called, not when the action began.
     */
    private static final String EVENT_PARAM_OP_TIME = "op_time";
    /**
     * Holds the exam id for exam-level events and the question id for question-level ones.
     */
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";

    public ExamPlayerAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 退出考试
     *
     */
    public static void exit(String exam_id) {
        // A new map is made on every call, so no state carries over between events.
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, exam_id);

        triggerEvent(EVENT_PREFIX + "exit", eventShellMap);
    }

    /**
     * @param id 考试id
     */
    public static void completed(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        // completed and autoCompleted carry the same fields and differ only in suffix, which lets
        // a manual submission be told apart from an automatic one.
        triggerEvent(EVENT_PREFIX + "completed", eventShellMap);
    }

    /**
     * @param id 考试id
     */
    public static void autoCompleted(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        triggerEvent(EVENT_PREFIX + "completed_auto", eventShellMap);
    }

    /**
     * @param id 考试id
     */
    public static void viewScantronView(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        // Same two fields as the other exam-level events, under the scantron_view suffix.
        triggerEvent(EVENT_PREFIX + "scantron_view", eventShellMap);
    }

    /**
     * 题目标记
     * @param questionId 题目id
     * @param paperId 考试id
     */
    public static void questionRemark(String questionId, String paperId) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, questionId);
        // Question events also send the paper id under assessment_id, because object_id already
        // holds the question id.
        eventShellMap.put("assessment_id", paperId);

        triggerEvent(EVENT_PREFIX + "question_remark", eventShellMap);
    }

    /**
     * 取消题目标记
     * @param questionId 题目id
     * @param paperId 考试id
     */
    public static void questionRemarkCancel(String questionId, String paperId) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventShellMap.put("assessment_id", paperId);

        // Same fields as questionRemark; only the _cancel suffix marks the removal.
        triggerEvent(EVENT_PREFIX + "question_remark_cancel", eventShellMap);
    }

    /**
     * 题目查看
     * @param questionId 题目id
     * @param paperId 考试id
     * @param hasAnswer 有无答案
     * @param hasParse 有无解析
     */
    public static void questionView(String questionId, String paperId, int hasAnswer, int hasParse) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventShellMap.put("assessment_id", paperId);
        // has_answer and has_parse are sent as the ints the caller passes, not as booleans.
        eventShellMap.put("has_answer", hasAnswer);
        eventShellMap.put("has_parse", hasParse);

        triggerEvent(EVENT_PREFIX + "question_view", eventShellMap);
    }

    /**
     * 题目回答
     * @param questionId 题目id
     * @param paperId 考试id
     * @param beginTime 答题时间
     * @param answer 答题结果
     */
    public static void questionAnswer(String questionId, String paperId, long beginTime, String answer) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, questionId);
        eventShellMap.put("assessment_id", paperId);
        // begin_time comes from the caller while op_time is taken here, so the gap between them
        // runs from beginTime to this call.
        eventShellMap.put("begin_time", beginTime);
        eventShellMap.put("answer", answer);

        triggerEvent(EVENT_PREFIX + "question_answer", eventShellMap);
    }

    /**
     * 开始考试
     * @param id
     */
    public static void startAssessment(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        // start and continue carry identical fields; only the suffix differs.
        triggerEvent(EVENT_PREFIX + "start", eventShellMap);
    }

    /**
     * @param id 考试id
     */
    public static void continueAssessment(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        triggerEvent(EVENT_PREFIX + "continue", eventShellMap);
    }

    /**
     * @param id 考试id
     */
    public static void viewRightAnswer(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        // Logged under the answer_key_view suffix, with the exam id as object_id.
        triggerEvent(EVENT_PREFIX + "answer_key_view", eventShellMap);
    }

    /**
     * @param id 考试id
     */
    public static void viewRanking(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        // Logged under the ranking suffix, with the exam id as object_id.
        triggerEvent(EVENT_PREFIX + "ranking", eventShellMap);
    }

    /**
     * 考试被查看
     * @param id 考试id
     */
    public static void view(String id) {
        Map<String, Object> eventShellMap = new HashMap<>();
        eventShellMap.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        eventShellMap.put(EVENT_PARAM_OBJECT_ID, id);

        // Logged under the bare view suffix, with the exam id as object_id.
        triggerEvent(EVENT_PREFIX + "view", eventShellMap);
    }

    private static void triggerEvent(String event, Map<String, Object> eventShellMap) {
        // The raw Map cast lets a Map<String, Object> reach the Map<String, String> overload. The
        // values, including Long times and Integer flags, are not turned into strings, so the code
        // that reads the map receives non-string values.
        BaseAnalyticsUtil.triggerAnalyticsEvent(event, (Map) eventShellMap);
    }

}
