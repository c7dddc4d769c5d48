package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The result of one QTI quiz answered (a brush or a barrier level shows it at once).
 */
public class QtiAnswerAnalyseManager {

    /**
     * The quiz at a position with the user's answer as the server judged it, its result put on the
     * user's answer (null when the server gives none).
     */
    public static Observable<Answer> getSingleQuestionAndAnswer(final ProblemContext problemContext,
                                                                MeasureProblemConfig measureProblemConfig, final int position) {
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getQuestionAndAnswersV2(measureProblemConfig.getExamId(), measureProblemConfig.getSessionId(),
                        Collections.singletonList(QtiPaperManager.getQuizIdByIndex(position)))
                .map(new Func1<List<QtiAnalyseDetail>, Answer>() {
                    @Override
                    public Answer call(List<QtiAnalyseDetail> qtiAnalyseDetails) {
                        Answer userAnswer = problemContext.getUserAnswer(position);
                        if (qtiAnalyseDetails == null || qtiAnalyseDetails.isEmpty() || userAnswer == null) {
                            return null;
                        }
                        userAnswer.setResult(ExpCodeTableManager.transformAnswerResult(qtiAnalyseDetails.get(0).getQuestionAnswerStatus()));
                        problemContext.getQuiz(position).setShowResult(true);
                        return userAnswer;
                    }
                });
    }
}
