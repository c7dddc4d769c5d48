/*
 * Builds component URLs for result, oral-training, question-answer training and feedback pages,
 * and opens each one through goPage, which logs the URL and hands it to EleAppFactory. Each
 * builder fills a fixed template with its arguments. Only toFeedback encodes its data: it packs
 * the values as JSON and URL-encodes them before navigating.
 */
package com.nd.ele.android.exp.core.common.helper;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.frame.EleAppFactory;

/**
 * 考试导航跳转辅助类
 */
public class ExpGoPageHelper {

    public static final String TAG = "ExpGoPageHelper";

    /**
     * 构造考试结果页面组件的路由
     *
     * @param sessionId             当前 sessionId
     * @param userLatestAnswerTime  当前session 的最后答题时间
     * @param resultCmp             考试结果的路由
     * @param context               context
     */
    public static void goResult(Context context, String resultCmp, String sessionId, String userLatestAnswerTime) {
        String url = resultCmp + "?session_id=" + sessionId + "&show_restart_button=true&user_latest_answer_time=" + userLatestAnswerTime;

        goPage(context, url);
    }

    public static void goResult(Context context, String resultCmp, String userLatestAnswerTime) {
        String url = resultCmp + "&user_latest_answer_time=" + userLatestAnswerTime;

        goPage(context, url);
    }

    /**
     * 口语作答页
     *
     * @param questionId    题目编号
     * @param timeLimit     作答时间
     */
    public static void toOralResponse(Context context, String questionId, long timeLimit) {
        String oralCompPath = "cmp://com.nd.sdp.component.oral-training/index?source_cmp_id=%1$s&business_id=%2$s&time_limit=%3$s";
        // The source_cmp_id slot always gets the exam player's component code, and a timeLimit of
        // 90 is written as time_limit=90.
        String url = String.format(oralCompPath, "com.nd.sdp.component.elearning-exam-player", questionId, String.valueOf(timeLimit));
        goPage(context, url);
    }

    /**
     * 口语作答分析页
     *
     * @param questionId    题目编号
     */
    public static void toOralAnalyse(Context context, String questionId) {
        String oralCompPath = "cmp://com.nd.sdp.component.oral-training/analysis?source_cmp_id=%1$s&business_id=%2$s";
        String url = String.format(oralCompPath, "com.nd.sdp.component.elearning-exam-player", questionId);
        goPage(context, url);
    }

    /**
     * 问答训练作答页
     * @param questionId    题目编号
     */
    public static void toPrResponse(Context context, String questionId, String questionPath, String refPath) {
        String prCompPath = "cmp://com.nd.sdp.component.questiontraining.question-answer-training/main?training_id=%s&training_title=%s&training_path=%s&language=zh_CN&app_name=exam.example&ref_path=%s";

        // The training_title slot takes this localized resource string, while language and
        // app_name stay fixed in the template.
        String appName = context.getString(R.string.ele_exp_core_pr_training);
        String url = String.format(prCompPath, questionId, appName, questionPath, refPath);
        goPage(context, url);
    }

    /**
     * 吐槽页
     *
     * @param questionId    题目id
     * @param questionName  题目名称
     */
    public static void toFeedback(Context context, String questionId, String questionName) {
        String feedbackCompPath = "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=exam&data=%s";
        // The values are quoted by Gson, so a quote in questionName is escaped in the JSON.
        String feedbackCompData = "{\"resource_type\":\"exam\",\"resource_id\":%1$s,\"resource_name\":%2$s}";

        Gson gson = new Gson();
        // With questionId q1 and name Test the data reads
        // {"resource_type":"exam","resource_id":"q1","resource_name":"Test"}; Gson turns a null
        // argument into JSON null.
        String feedbackData = String.format(feedbackCompData, gson.toJson(questionId), gson.toJson(questionName));
        // The JSON payload is URL-encoded into the URL.
        String url = String.format(feedbackCompPath, Uri.encode(feedbackData));
        goPage(context, url);
    }

    /**
     * Every builder above ends here, so the logged URL is exactly what EleAppFactory receives.
     */
    public static void goPage(Context context, String url) {
        ExpLog.d(TAG, "url=" + url);
        EleAppFactory.getInstance().goPage(context, url);
    }

}
