/*
 * Bridges an oral-training page and the quiz player through app events. Each request method reads
 * quiz data from a shared static ProblemContext, serializes a payload with the shared Jackson
 * mapper and fires a named callback event carrying it under "json_data". init must store the
 * context before the data, submit and analysis requests run, because those return early with only
 * an error log while it is null; onDestroy clears it. Submitted answers are written into the
 * context's user answers, and the analysis request reads that stored content back for the same
 * quiz.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.oral.data.TrainOralAnalyse;
import com.nd.ele.android.exp.core.player.quiz.adapter.oral.data.TrainOralAnswer;
import com.nd.ele.android.exp.core.player.quiz.adapter.oral.data.TrainOralConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.oral.data.TrainOralData;
import com.nd.ele.android.exp.data.model.AnswerConfig;
import com.nd.ele.android.exp.data.model.CourseWareObject;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;
import java.util.List;

public class OralHelper {

    public OralHelper() {
    }

    private static final String TAG = "OralHelper";
    /**
     * Shared by every static method and replaced on each init call, so it holds the context most
     * recently passed in until onDestroy nulls it.
     */
    private static ProblemContext sProblemContext;

    public static void init(ProblemContext problemContext) {
        sProblemContext = problemContext;
    }

    public static void onDestroy() {
        sProblemContext = null;
    }

    /**
     * 获取英语听说的训练数据
     *
     * @param context 上下文
     * @param questionId 该题的信息id
     */
    public static void requestOralTrainingData(Context context, String questionId) {
        // Resolves the quiz from its id, parses the quiz content as a CourseWareObject for its
        // location, and packs the id, location and cached upload parameter into TrainOralData.
        if (sProblemContext == null) {
            ExpLog.e(TAG, "sProblemContext is null.");
            return;
        }
        // A negative index means the id is not in the current paper, and no callback event is
        // sent.
        int quIndex = ExpPaperManager.findQuizIndexById(questionId);
        if (quIndex < 0) {
            ExpLog.e(TAG, "questionId is illegal.");
            return;
        }

        Quiz quiz = sProblemContext.getQuiz(quIndex);
        TrainOralData trainOralData = null;
        if (quiz != null) {
            CourseWareObject courseWareObject;
            try {
                courseWareObject = ObjectMapperUtils.getMapperInstance()
                    .readValue(quiz.getContent(), CourseWareObject.class);
                if (courseWareObject != null) {
                    trainOralData = new TrainOralData(questionId, courseWareObject.getLocation(),
                        ExpCacheManager.getInstance().getCsUploadParam());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If the quiz was missing or its content failed to parse, trainOralData is still null,
        // Jackson writes the JSON literal null, and the callback still fires.
        String jsonData = null;
        try {
            jsonData = ObjectMapperUtils.getMapperInstance().writeValueAsString(trainOralData);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ExpLog.d(TAG, "requestOralTrainingData=" + jsonData);

        // 通过事件回调该参数
        MapScriptable paramsMap = new MapScriptable();
        paramsMap.put("json_data", jsonData);
        sendSdpEvent(context, "requestOralTrainingDataCallback", paramsMap);
    }

    /**
     * 获取英语听说的配置项
     *
     * @param context 上下文
     * @param questionId 题目id
     */
    public static void requestOralTrainingConfigs(Context context, String questionId) {
        // Needs no ProblemContext; when the cache holds no config, a default built from four true
        // flags and the value 1 is sent instead.
        AnswerConfig.QuestionTypeConfig.EnOralConfig enOralConfig = ExpCacheManager.getInstance()
            .getEnOralConfig();
        if (enOralConfig == null) {
            enOralConfig = new AnswerConfig.QuestionTypeConfig.EnOralConfig(true, true, true, true,
                1);
        }
        TrainOralConfig trainOralConfig = new TrainOralConfig(questionId, enOralConfig);

        String jsonData = null;
        try {
            jsonData = ObjectMapperUtils.getMapperInstance().writeValueAsString(trainOralConfig);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ExpLog.d(TAG, "requestOralTrainingConfigs=" + jsonData);
        // 通过事件回调该参数
        MapScriptable paramsMap = new MapScriptable();
        paramsMap.put("json_data", jsonData);
        sendSdpEvent(context, "requestOralTrainingConfigsCallback", paramsMap);
    }

    /**
     * 提交英语听说的作答结果
     *
     * @param context 上下文
     * @param answerJsonData 答案的json data
     */
    public static void submitOralTrainingAnswers(Context context, String answerJsonData) {
        ExpLog.d(TAG, "submitOralTrainingAnswers=" + answerJsonData);
        if (sProblemContext == null) {
            ExpLog.e(TAG, "sProblemContext is null.");
            return;
        }

        TrainOralAnswer oralAnswer = null;
        try {
            oralAnswer = ObjectMapperUtils.getMapperInstance()
                .readValue(answerJsonData, TrainOralAnswer.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A parse failure leaves oralAnswer null, so malformed JSON ends here without any callback
        // event.
        if (oralAnswer == null) {
            ExpLog.e(TAG, "trainEnOralAnswer is null.");
            return;
        }
        List<TrainOralAnswer.AnswerContent> answerContents = oralAnswer.getAnswerContents();
        if (answerContents != null) {
            // Each entry is matched to a quiz by its own question id, so one submission can fill
            // several quizzes; entries with a null or unknown id are skipped.
            for (TrainOralAnswer.AnswerContent answerContent : answerContents) {
                String questionId = answerContent.getQuestionId();
                if (questionId == null) {
                    continue;
                }
                int quIndex = ExpPaperManager.findQuizIndexById(questionId);
                if (quIndex < 0) {
                    continue;
                }
                Answer answer = sProblemContext.getUserAnswerIfNullCreate(quIndex);
                // The content is stored as received, and this is what requestOralTrainingAnalysis
                // later reads through getContentStr; the result holds a form parsed from it by
                // ExpAnswerObtainManager.
                String content = answerContent.getAnswerData();
                // 将传入的作答数据存入答案的content
                answer.syncSetContentAndSetWaitSubmitState(content);
                // 将作答数据解析后存入答案的result中
                answer.setResult(ExpAnswerObtainManager.formatEnOralUserAnswerResult(content));
            }
            // Sent only when the answer list is present, reporting success however many entries
            // were skipped; a null list sends no event.
            MapScriptable paramsMap = new MapScriptable();
            paramsMap.put("showDialog", false);
            paramsMap.put("isSuccess", true);
            sendSdpEvent(context, "submitOralTrainingAnswersCallback", paramsMap);
        }
    }

    /**
     * 获取口语训练题的分析内容
     *
     * @param context 上下文
     * @param questionId 该题的信息id
     */
    public static void requestOralTrainingAnalysis(Context context, String questionId) {
        if (sProblemContext == null) {
            ExpLog.e(TAG, "sProblemContext is null.");
            return;
        }
        int quIndex = ExpPaperManager.findQuizIndexById(questionId);
        if (quIndex < 0) {
            ExpLog.e(TAG, "questionId is illegal.");
            return;
        }

        // url stays null when the quiz or its content cannot be read, and the analysis payload is
        // still sent with a null url.
        String url = null;
        Quiz quiz = sProblemContext.getQuiz(quIndex);
        if (quiz != null) {
            CourseWareObject courseWareObject;
            try {
                courseWareObject = ObjectMapperUtils.getMapperInstance()
                    .readValue(quiz.getContent(), CourseWareObject.class);
                if (courseWareObject != null) {
                    url = courseWareObject.getLocation();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Answer answer = sProblemContext.getUserAnswerIfNullCreate(quIndex);
        String packetData = answer.getContentStr();

        String jsonData = null;
        try {
            TrainOralAnalyse.Question analyseQuestion = new TrainOralAnalyse.Question(questionId,
                url,
                packetData);
            TrainOralAnalyse trainOralAnalyse = new TrainOralAnalyse(analyseQuestion);
            jsonData = ObjectMapperUtils.getMapperInstance().writeValueAsString(trainOralAnalyse);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ExpLog.d(TAG, "requestOralTrainingAnalysis=" + jsonData);
        // 通过事件回调该参数
        MapScriptable paramsMap = new MapScriptable();
        paramsMap.put("json_data", jsonData);
        sendSdpEvent(context, "requestOralTrainingAnalysisCallback", paramsMap);
    }

    /**
     * Every callback in this class is dispatched here by name through AppFactory.triggerEvent with
     * the caller's context.
     */
    private static void sendSdpEvent(Context context, String eventName, MapScriptable paramsMap) {
        ExpLog.d(TAG, "event=" + eventName);
        AppFactory.instance().triggerEvent(context, eventName, paramsMap);
    }
}
