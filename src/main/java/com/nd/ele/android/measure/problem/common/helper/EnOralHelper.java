/*
 * Connects the oral-training component to the problem engine. Each request method looks up data in
 * the static ProblemContext or MeasureProblemConfig, serializes a reply to JSON with Jackson, and
 * fires the matching callback event through AppFactory. init must run before any request:
 * requestOralTrainingConfigs reads mProblemConfig without a null check, and the other requests
 * return early while mProblemContext is null. onDestroy clears only the context, so after it data,
 * answer and analysis requests do nothing while config requests still reply. Question ids become
 * quiz positions via QtiPaperManager.getQuizIndexById.
 */
package com.nd.ele.android.measure.problem.common.helper;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.event.MeasureSdpEvent;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.data.model.TrainEnOralAnalyse;
import com.nd.ele.android.measure.problem.qti.data.model.TrainEnOralAnswer;
import com.nd.ele.android.measure.problem.qti.data.model.TrainEnOralConfig;
import com.nd.ele.android.measure.problem.qti.data.model.TrainEnOralData;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.CourseWareObject;
import com.nd.hy.android.ele.exam.data.model.EnOralConfig;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;
import java.util.List;

public class EnOralHelper {

    /**
     * Shared by all requests except the config one; set by init and cleared by onDestroy, and its
     * null state is what makes those requests return early.
     */
    private static ProblemContext mProblemContext;

    /**
     * Set by init and not cleared by onDestroy; only requestOralTrainingConfigs reads it.
     */
    private static MeasureProblemConfig mProblemConfig;


    /**
     * Must be called before any request method; a later call replaces both stored references.
     */
    public static void init(ProblemContext problemContext, MeasureProblemConfig problemConfig, int from) {
        mProblemContext = problemContext;
        mProblemConfig = problemConfig;
    }

    public static void onDestroy() {
        mProblemContext = null;
    }

    /**
     * Uses the configured EnOralConfig, or a default built with four true flags and 1 when none is
     * set, wraps it with the given id, and sends it as JSON under JSON_DATA. If serialization
     * throws, jsonData stays null and the callback is still sent, so the caller always gets a
     * reply.
     */
    public static void requestOralTrainingConfigs(Context context, String id) {
        EnOralConfig enOralConfig = mProblemConfig.getEnOralConfig();
        if (enOralConfig == null) {
            enOralConfig = new EnOralConfig(true, true, true, true, 1);
        }
        TrainEnOralConfig trainEnOralConfig = new TrainEnOralConfig(id, enOralConfig);
        String jsonData = null;
        try {
            jsonData = ObjectMapperUtils.getMapperInstance().writeValueAsString(trainEnOralConfig);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Ln.d("jsonData=" + jsonData);
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(MeasureSdpEvent.Key.JSON_DATA, jsonData);
        sendSdpEvent(context, MeasureSdpEvent.Name.REQUEST_ORAL_TRAINING_CONFIGS_CALLBACK, mapScriptable);
    }

    /**
     * Maps businessId to a quiz position, parses that quiz's content as a CourseWareObject, and
     * replies with its id, its location resolved against the cache ref path, and the cache's
     * upload info. A negative index returns with no callback; a null quiz, null parse result or
     * IOException leaves trainEnOralData null, and the callback is still sent.
     */
    public static void requestOralTrainingData(Context context, String businessId) {
        if (mProblemContext == null) {
            Ln.e("mProblemContext is null.");
            return;
        }
        TrainEnOralData trainEnOralData = null;
        try {
            int index = QtiPaperManager.getQuizIndexById(businessId);
            Ln.d("index=" + index + "; businessId=" + businessId);
            if (index < 0) {
                Ln.e("questionId is illegal.");
                return;
            }
            Quiz quiz = mProblemContext.getQuiz(index);
            if (quiz != null) {
                CourseWareObject courseWareObject = ObjectMapperUtils.getMapperInstance().readValue(quiz.getContent(), CourseWareObject.class);
                if (courseWareObject != null) {
                    String questionId = courseWareObject.getId();
                    String questionUrl = courseWareObject.getLocation(QtiCacheManager.getInstance().getRefPath());
                    trainEnOralData = new TrainEnOralData(questionId, questionUrl, QtiCacheManager.getInstance().getUploadInfo());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonData = null;
        try {
            jsonData = ObjectMapperUtils.getMapperInstance().writeValueAsString(trainEnOralData);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Ln.d("jsonData=" + jsonData);
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(MeasureSdpEvent.Key.JSON_DATA, jsonData);
        sendSdpEvent(context, MeasureSdpEvent.Name.REQUEST_ORAL_TRAINING_DATA_CALLBACK, mapScriptable);
    }

    /**
     * Parses the component's JSON into TrainEnOralAnswer and writes each answer entry into the
     * user answer of the quiz its questionId maps to. Entries with a null or unknown questionId
     * are skipped without ending the loop. The success callback goes out once after the loop
     * whenever the list is non-null, even if no entry matched; an unparsable payload or null list
     * sends nothing.
     */
    public static void submitOralTrainingAnswers(Context context, String userAnswerJson) {
        Ln.d("userAnswerJson=" + userAnswerJson);
        if (mProblemContext == null) {
            Ln.e("mProblemContext is null.");
            return;
        }

        TrainEnOralAnswer trainEnOralAnswer = null;
        try {
            trainEnOralAnswer = ObjectMapperUtils.getMapperInstance().readValue(userAnswerJson, TrainEnOralAnswer.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (trainEnOralAnswer == null) {
            Ln.e("trainEnOralAnswer is null.");
            return;
        }

        List<TrainEnOralAnswer.AnswerContent> answerContents = trainEnOralAnswer.getAnswerContents();
        if (answerContents != null) {
            for (TrainEnOralAnswer.AnswerContent answerContent : answerContents) {
                String questionId = answerContent.getQuestionId();
                if (questionId != null) {
                    int index = QtiPaperManager.getQuizIndexById(questionId);
                    Ln.d("index=" + index + "; questionId=" + questionId);
                    if (index >= 0) {
                        Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(index);
                        if (userAnswer != null) {
                            String answerJson = answerContent.getAnswerData();
                            // The same raw answer JSON is stored as content and also passed to
                            // formatEnOralUserAnswerResult to derive the answer's result, so both
                            // come from one input.
                            userAnswer.setContent(answerJson);
                            userAnswer.updateDataChange();
                            userAnswer.setResult(QtiAnswerResponseManager.formatEnOralUserAnswerResult(answerJson));
                        }
                    }
                }
            }
            showResult(context);
        }
    }

    /**
     * Reports success with no dialog; the payload does not say how many answers were stored.
     */
    private static void showResult(Context context) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(MeasureSdpEvent.Key.SHOW_DIALOG, false);
        mapScriptable.put(MeasureSdpEvent.Key.IS_SUCCESS, true);
        sendSdpEvent(context, MeasureSdpEvent.Name.SUBMIT_ORAL_TRAINING_ANSWERS_CALLBACK, mapScriptable);
    }

    /**
     * Replies with the question id, its resolved resource URL and the stored answer content. The
     * URL stays null when the quiz is missing or its content fails to parse, and the answer comes
     * from getUserAnswerIfNullCreate, so the reply still goes out for a question with no answer
     * yet.
     */
    public static void requestOralTrainingAnalysis(Context context, String questionId) {
        if (mProblemContext == null) {
            Ln.e("mProblemContext is null.");
            return;
        }
        String jsonData = null;
        int index = QtiPaperManager.getQuizIndexById(questionId);
        Ln.d("index=" + index + "; questionId=" + questionId);
        if (index < 0) {
            Ln.e("questionId is illegal.");
            return;
        }
        String questionUrl = null;
        try {
            Quiz quiz = mProblemContext.getQuiz(index);
            if (quiz != null) {
                CourseWareObject courseWareObject = ObjectMapperUtils.getMapperInstance().readValue(quiz.getContent(), CourseWareObject.class);
                if (courseWareObject != null) {
                    questionUrl = courseWareObject.getLocation(QtiCacheManager.getInstance().getRefPath());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String answerJson = null;
        Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(index);
        if (userAnswer != null) {
            answerJson = userAnswer.getContentStr();
        }
        try {
            TrainEnOralAnalyse.Question question = new TrainEnOralAnalyse.Question(questionId, questionUrl, answerJson);
            TrainEnOralAnalyse trainEnOralAnalyse = new TrainEnOralAnalyse(question);
            jsonData = ObjectMapperUtils.getMapperInstance().writeValueAsString(trainEnOralAnalyse);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        Ln.d("jsonData=" + jsonData);
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(MeasureSdpEvent.Key.JSON_DATA, jsonData);
        sendSdpEvent(context, MeasureSdpEvent.Name.REQUEST_ORAL_TRAINING_ANALYSIS_CALLBACK, mapScriptable);
    }

    /**
     * Every callback in this class passes through here, so each send is logged by event name
     * before AppFactory triggers it with the payload map.
     */
    private static void sendSdpEvent(Context context, String eventName, MapScriptable mapScriptable) {
        Ln.d("event=" + eventName);
        AppFactory.instance().triggerEvent(context, eventName, mapScriptable);
    }
}
