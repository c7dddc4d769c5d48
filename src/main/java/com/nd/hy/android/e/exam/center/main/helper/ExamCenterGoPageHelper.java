package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.CmpConstants;
import com.nd.hy.android.e.exam.center.main.common.config.Source;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.utils.CmpUtils;
import com.nd.hy.android.frame.EleAppFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pages the exam center opens, by their cmp:// addresses: its own prepare pages, the e-exam's
 * response, analysis, history and ranking pages, and the pages of the components around it.
 */
public class ExamCenterGoPageHelper {

    /** The prepare page an exam of the exam center's list opens: a competition's, else an exam's. */
    public static String getExamClickCmp(ExamList.Exam exam) {
        if (MeasureModuleType.transferModuleType(exam.getType(), exam.getSubType()) == MeasureModuleType.COMPETITION) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put(CmpConstants.Param.EXAM_ID, exam.getExamId());
            return CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM_CENTER + CmpConstants.PageName.COMPETITION_PREPARE, params);
        }
        return getExamPreparePage(exam.getExamId(), null);
    }

    public static String getExamPreparePage(String examId, String customData) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.EXAM_ID, examId);
        params.put(CmpConstants.Param.CUSTOM_DATA, customData);
        return CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM_CENTER + CmpConstants.PageName.EXAM_PREPARATION, params);
    }

    public static void toExamPrepare(Context context, String examId, String customData) {
        goPage(context, getExamPreparePage(examId, customData));
    }

    public static void toExercisePrepare(Context context, String exerciseId, String customData, String syncProgress, Source source) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.EXERCISE_ID, exerciseId);
        params.put(CmpConstants.Param.CUSTOM_DATA, customData);
        params.put(CmpConstants.Param.SYNC_PROGRESS, syncProgress);
        putSource(params, source);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM_CENTER + CmpConstants.PageName.EXERCISE_PREPARATION, params));
    }

    /** Answers the exam on the e-exam's response page, which returns to the result page given. */
    public static void goPageToResponse(Context context, String examId, String customData, int paperLocation,
                                        String measureModelType, String measureResponseType, String resultCmp,
                                        String noteBizCmp, String noteBizParam, String noteBizOtherData, Source source) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.EXAM_ID, examId);
        params.put(CmpConstants.Param.CUSTOM_DATA, customData);
        params.put(CmpConstants.Param.PAPER_LOCATION, String.valueOf(paperLocation));
        params.put(CmpConstants.Param.MEASURE_MODEL_TYPE, measureModelType);
        params.put(CmpConstants.Param.MEASURE_RESPONSE_TYPE, measureResponseType);
        params.put(CmpConstants.Param.RESULT_PAGE_CMP, resultCmp);
        putNote(params, noteBizCmp, noteBizParam, noteBizOtherData);
        putSource(params, source);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM + CmpConstants.PageName.EXAM_RESPONSE, params));
    }

    public static void goPageToAnalyse(Context context, String examId, String sessionId, int paperLocation,
                                       String measureModelType, Source source) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.EXAM_ID, examId);
        params.put(CmpConstants.Param.SESSION_ID, sessionId);
        params.put(CmpConstants.Param.PAPER_LOCATION, String.valueOf(paperLocation));
        params.put(CmpConstants.Param.MEASURE_MODEL_TYPE, measureModelType);
        putSource(params, source);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM + CmpConstants.PageName.EXAM_ANALYSE, params));
    }

    public static void goPageToHistory(Context context, String examId, String customData, String measureResponseType,
                                       String resultCmp, String noteBizCmp, String noteBizParam, String noteBizOtherData,
                                       Source source) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.EXAM_ID, examId);
        params.put(CmpConstants.Param.CUSTOM_DATA, customData);
        params.put(CmpConstants.Param.MEASURE_RESPONSE_TYPE, measureResponseType);
        params.put(CmpConstants.Param.RESULT_PAGE_CMP, resultCmp);
        putNote(params, noteBizCmp, noteBizParam, noteBizOtherData);
        putSource(params, source);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM + CmpConstants.PageName.EXAM_HISTORY, params));
    }

    /** The ranking of a session answered after the exam's end (ranking type 2: that session's score). */
    public static void goPageToChallengeRanking(Context context, String examId, String sessionId, String measureModelType) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.EXAM_ID, examId);
        params.put(CmpConstants.Param.RANKING_TYPE, "2");
        params.put(CmpConstants.Param.SESSION_ID, sessionId);
        params.put(CmpConstants.Param.MEASURE_MODEL_TYPE, measureModelType);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.EXAM + CmpConstants.PageName.EXAM_RANKING, params));
    }

    /** The rewards' ranking of the project (the PBL ranking list of the exam's reward template). */
    public static void goPageToPblSingleRanking(Context context, String projectId, String rewardTemplateId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("rank_id", rewardTemplateId);
        params.put("project_id", projectId);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.PBL + "rankingList", params));
    }

    public static void goPageToCourse(Context context, String courseId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.COURSE_ID, courseId);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.COURSE + CmpConstants.PageName.E_COURSE, params));
    }

    public static void goPageToTrainCert(Context context, String trainId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.TRAIN_ID, trainId);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.TRAIN_CERT + CmpConstants.PageName.E_TRAIN_CERT, params));
    }

    public static void goPageToBarrierPrepare(Context context, String barrierProjectId, String barrierProjectName) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(CmpConstants.Param.BARRIER_PROJECT_ID, barrierProjectId);
        params.put(CmpConstants.Param.BARRIER_PROJECT_NAME, barrierProjectName);
        goPage(context, CmpUtils.montageCmpParam(CmpConstants.PageHost.BARRIER_PHONE + CmpConstants.PageName.BARRIER_ITEMS, params));
    }

    private static void putNote(Map<String, String> params, String noteBizCmp, String noteBizParam, String noteBizOtherData) {
        params.put(CmpConstants.Param.NOTE_BIZ_CMP, noteBizCmp);
        params.put(CmpConstants.Param.NOTE_BIZ_PARAM, noteBizParam);
        params.put(CmpConstants.Param.NOTE_BIZ_OTHER_DATA, noteBizOtherData);
    }

    /** The source goes along only when it names its component. */
    private static void putSource(Map<String, String> params, Source source) {
        if (source != null && !TextUtils.isEmpty(source.getComponent())) {
            params.put(CmpConstants.Param.SOURCE_COMPONENT, source.getComponent());
            params.put(CmpConstants.Param.SOURCE_VALUE, source.getValue());
            params.put(CmpConstants.Param.SOURCE_LABEL, source.getLabel());
        }
    }

    private static void goPage(Context context, String url) {
        EleAppFactory.getInstance().goPage(context, url);
    }
}
