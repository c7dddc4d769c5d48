/*
 * Sends the video exercise's pending answers out of the module as an app-factory event, marks them
 * as submitted in memory, and clears the exam's locally stored user marks through the problem
 * service. saveAnswerToRemote collects the answers still to be submitted from the ProblemContext
 * and serializes them to JSON. It then fires the event with that JSON and the video config's
 * custom data. Last, it flags each matching answer in the context as submitted.
 */
package com.nd.ele.android.measure.problem.video.manager;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;

public class VideoAnswerRestoreManager {

    /**
     * 提交答案
     */
    public static Observable<Boolean> saveAnswerToRemote(final ProblemContext problemContext,
                                                         final MeasureProblemConfig measureProblemConfig) {
        Observable<Boolean> result;
        List<AnswerInfo> userAnswerInfoList = ExamAnswerRestoreManager.getNeedSubmittedAnswerInfoList(problemContext,
                false);
        // With nothing pending, no event is fired and the caller still gets a single true, so an
        // empty answer list counts as success.
        if (userAnswerInfoList == null || userAnswerInfoList.isEmpty()) {
            result = Observable.just(true);
        } else {
            String userAnswerJson = null;
            try {
                userAnswerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(userAnswerInfoList);
            } catch (JsonProcessingException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (userAnswerJson == null) {
                result = null;
            } else {
                MapScriptable param = new MapScriptable<>();
                param.put("VIDEO_EXERCISE_ANSWER", userAnswerJson);
                param.put("CUSTOM_DATA", measureProblemConfig.getVideoProblemConfig().getCustomData());

                Context context = AppContextUtil.getContext();
                // The payload pairs the serialized answer list with the custom data taken from the
                // video problem config, under the two keys set above.
                AppFactory.instance().triggerEvent(context,
                        "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER",
                        param);

                // Answers are flagged as submitted right after the event is triggered, with no
                // reply awaited. Each AnswerInfo is mapped back to its quiz index through its
                // question ID, and an index with no answer in the context is skipped.
                for (AnswerInfo answerInfo : userAnswerInfoList) {
                    int quizIndex = ExamPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                    Answer answer = problemContext.getUserAnswerByIndex(quizIndex);
                    if (answer != null) {
                        answer.setSubmitted(true);
                    }
                }
                result = Observable.just(true);
            }
        }
        return result;
    }

    public static Observable<Boolean> clearLocalUserMark(final ProblemContext problemContext,
                                                         final MeasureProblemConfig measureProblemConfig) {
        // Delegates to the problem service, keyed only by the exam ID from the config.
        return ExamDataLayerHelper.INSTANCE.getProblemService().clearLocalUserMark(measureProblemConfig.getExamId());
    }
}
