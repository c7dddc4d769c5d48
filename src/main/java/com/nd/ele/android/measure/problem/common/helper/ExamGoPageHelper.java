package com.nd.ele.android.measure.problem.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

public class ExamGoPageHelper {

    public static final String TAG = "ExamGoPageHelper";

    /**
     * Only this route logs its final URL under TAG before navigating.
     */
    public static void toExamPrepare(Context context, String examId, String customData) {
        Map<String, String> params = new HashMap<>();
        params.put("exam_id", examId);
        params.put("custom_data", ProtocolUtils.URLEncoder(customData));
        String cmpUrl = "cmp://com.nd.elearning.exam-center/exam_preparation";
        String url = CmpUtils.montageCmpParam(cmpUrl, params);
        Ln.d(TAG + " goPage: " + url);
        goPage(context, url);
    }

    /**
     * The three source keys are added only when a source with a non-empty component is given;
     * otherwise none of them is put in the map.
     */
    public static void toExercisePrepare(Context context, String exerciseId, String customData, String syncProgress,
                                         String noteBizCmp, String noteBizParam,
                                         String noteBizOtherData, WrongQuestionBody.Source source) {
        Map<String, String> params = new HashMap<>();
        params.put("exercise_id", exerciseId);
        params.put("custom_data", ProtocolUtils.URLEncoder(customData));
        params.put("sync_progress", syncProgress);
        params.put("note_biz_cmp", noteBizCmp);
        params.put("note_biz_param", noteBizParam);
        params.put("note_biz_other_data", noteBizOtherData);
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            params.put("source_component", source.getComponent());
            params.put("source_value", source.getValue());
            params.put("source_label", source.getLabel());
        }

        String cmpUrl = "cmp://com.nd.elearning.exam-center/exercise_preparation";
        String url = CmpUtils.montageCmpParam(cmpUrl, params);
        goPage(context, url);
    }

    /**
     * Same parameter scheme as toExercisePrepare, but keyed by exam_id and session_id and extended
     * with the measure model type, response type and result origin.
     */
    public static void toMeasureResult(Context context, String examId,
                                       String sessionId, String customData,
                                       String measureModelType, String measureResponseType, String resultOrigin,
                                       String noteBizCmp, String noteBizParam,
                                       String noteBizOtherData, WrongQuestionBody.Source source) {
        Map<String, String> params = new HashMap<>();
        params.put("exam_id", examId);
        params.put("session_id", sessionId);
        params.put("custom_data", ProtocolUtils.URLEncoder(customData));
        params.put("measure_model_type", measureModelType);
        params.put("measure_response_type", measureResponseType);
        params.put("result_origin", resultOrigin);
        params.put("note_biz_cmp", noteBizCmp);
        params.put("note_biz_param", noteBizParam);
        params.put("note_biz_other_data", noteBizOtherData);
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            params.put("source_component", source.getComponent());
            params.put("source_value", source.getValue());
            params.put("source_label", source.getLabel());
        }

        String cmpUrl = "cmp://com.nd.elearning.exam-center/measure_result";
        String url = CmpUtils.montageCmpParam(cmpUrl, params);
        goPage(context, url);
    }

    /**
     * The placeholders take the source id, the question id as business_id, and timeLimit as text;
     * for question q1 with limit 60 the query ends in business_id=q1&time_limit=60. Unlike
     * custom_data above, questionId is inserted without encoding.
     */
    public static void toEnOral(Context context, String questionId, long timeLimit) {
        String url = "cmp://com.nd.sdp.component.oral-training/index?source_cmp_id=%1$s&business_id=%2$s&time_limit=%3$s";
        url = String.format(url, "com.nd.hy.e-exam", questionId, String.valueOf(timeLimit));
        goPage(context, url);
    }

    /**
     * Same template shape as toEnOral without time_limit, pointing at the analysis page for the
     * given business id.
     */
    public static void toEnOralAnalyse(Context context, String questionId) {
        String url = "cmp://com.nd.sdp.component.oral-training/analysis?source_cmp_id=%1$s&business_id=%2$s";
        url = String.format(url, "com.nd.hy.e-exam", questionId);
        goPage(context, url);
    }

    /**
     * Every route above ends here, so a change to navigation applies to all of them.
     */
    public static void goPage(Context context, String uri) {
        EleAppFactory.getInstance().goPage(context, uri);
    }

}
