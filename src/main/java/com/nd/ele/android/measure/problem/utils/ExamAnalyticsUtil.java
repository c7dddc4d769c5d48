package com.nd.ele.android.measure.problem.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Exam analytics util.
 */
public class ExamAnalyticsUtil {

    /**
     * The constant EVENT_PARAM_OP_TIME.
     */
    private static final String EVENT_PARAM_OP_TIME = "op_time";
    /**
     * The constant EVENT_PARAM_OBJECT_ID.
     */
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";

    /**
     * Each event name is this prefix plus an action, such as e101_assessment_exit.
     */
    private static final String EVENT_PREFIX = "e101_assessment_";

    public ExamAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Exit.退出考试
     *
     * @param examId the exam id
     */
    public static void exit(String examId) {

        // The map is raw because its values mix Long timestamps, String ids and int flags.
        Map map = new HashMap<>();
        // op_time is milliseconds since the epoch at the moment the event is sent.
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "exit", map);
    }

    /**
     * Completed. 主动交卷
     *
     * @param examId the exam id
     */
    public static void completed(String examId) {

        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "completed", map);
    }

    /**
     * Auto completed.自动交卷
     *
     * @param examId the exam id
     */
    public static void autoCompleted(String examId) {
        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "completed_auto", map);
    }

    /**
     * View scantron view.
     *
     * @param examId the exam id
     */
    public static void viewScantronView(String examId) {

        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "scantron_view", map);
    }

    /**
     * Question remark.标记考试题目
     *
     * @param questionId the question id
     * @param examId     the exam id
     */
    public static void questionRemark(String questionId, String examId) {

        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        // For question events object_id is the question and the exam goes under assessment_id.
        map.put(EVENT_PARAM_OBJECT_ID, questionId);
        map.put("assessment_id", examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_remark", map);
    }

    /**
     * Question remark cancel.标记取消考试题目
     *
     * @param questionId the question id
     * @param examId     the exam id
     */
    public static void questionRemarkCancel(String questionId, String examId) {

        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, questionId);
        map.put("assessment_id", examId);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_remark_cancel", map);
    }

    /**
     * Question view.
     *
     * @param questionId the question id
     * @param examId     the exam id
     * @param hasAnswer  the has answer
     * @param hasParse   the has parse
     */
    public static void questionView(String questionId, String examId, int hasAnswer, int hasParse) {

        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, questionId);
        map.put("assessment_id", examId);
        map.put("has_answer", hasAnswer);
        map.put("has_parse", hasParse);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_view", map);
    }

    /**
     * Question answer.作答考试题目
     *
     * @param questionId the question id
     * @param examId     the exam id
     * @param beginTime  the begin time
     * @param answer     the answer
     */
    public static void questionAnswer(String questionId, String examId, long beginTime, String answer) {
        Map map = new HashMap<>();
        map.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        map.put(EVENT_PARAM_OBJECT_ID, questionId);
        map.put("assessment_id", examId);
        // begin_time is sent as given, with no check against op_time.
        map.put("begin_time", beginTime);
        map.put("answer", answer);

        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "question_answer", map);
    }
}
