package com.nd.ele.android.measure.problem.manager;

import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns the answers of an e-learning paper's problem page into the answers its server takes, and
 * keeps the user's marks on the device.
 */
public class ExamAnswerRestoreManager {

    /**
     * The answer of the quiz at an index as the server takes it: its quiz id, the answer of each
     * sub-quiz (or its own, without sub-quizzes) and the seconds it took.
     */
    public static AnswerInfo restoreAnswerInfo(@NonNull Answer userAnswer, int position) {
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setQuestionId(ExamPaperManager.getQuizIdByIndex(position));
        if (userAnswer.getSubAnswerCount() == 0) {
            answerInfo.addSubAnswerInfo(userAnswer.getContentStr());
        } else {
            for (Answer subAnswer : userAnswer.getSubAnswers()) {
                answerInfo.addSubAnswerInfo(subAnswer.getContentStr());
            }
        }
        answerInfo.setCostSecond((int) userAnswer.getCostSecond());
        return answerInfo;
    }

    /**
     * Hands the answers not yet handed in to the exam server; marks them handed in once it took
     * them.
     */
    public static Observable<Boolean> saveAnswerToRemote(final ProblemContext context,
                                                         MeasureProblemConfig measureProblemConfig, boolean isSubmit) {
        final List<AnswerInfo> answerInfoList = getNeedSubmittedAnswerInfoList(context, isSubmit);
        if (answerInfoList.isEmpty()) {
            return Observable.just(true);
        }
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .saveAnswerInfoListToRemote(measureProblemConfig.getExamId(), measureProblemConfig.getSessionId(), answerInfoList)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String result) {
                        for (AnswerInfo answerInfo : answerInfoList) {
                            Answer userAnswer = context.getUserAnswerByIndex(ExamPaperManager.getQuizIndexById(answerInfo.getQuestionId()));
                            if (userAnswer != null) {
                                userAnswer.setSubmitted(true);
                            }
                        }
                        return true;
                    }
                });
    }

    public static int getNeedSubmittedUserAnswerSize(ProblemContext context, boolean isSubmit) {
        return getNeedSubmittedAnswerInfoList(context, isSubmit).size();
    }

    /**
     * The answers not yet handed in. On a save in between (not the paper's hand-in) of a quiz shown
     * with its result once answered (SINGLE_RESPONSE_ANALYSE), only quizzes whose result is shown.
     */
    public static List<AnswerInfo> getNeedSubmittedAnswerInfoList(ProblemContext context, boolean isSubmit) {
        List<AnswerInfo> answerInfoList = new ArrayList<>();
        for (int i = 0; i < context.getUserAnswers().size(); i++) {
            int quizIndex = context.getUserAnswers().keyAt(i);
            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
            if (userAnswer == null || userAnswer.isSubmitted()) {
                continue;
            }
            if (!isSubmit && context.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE
                    && (context.getQuiz(quizIndex) == null || !context.getQuiz(quizIndex).isShowResult())) {
                continue;
            }
            answerInfoList.add(restoreAnswerInfo(userAnswer, quizIndex));
        }
        return answerInfoList;
    }

    /** Keeps the user's mark of the quiz at a position, for the user's exam session. */
    public static Observable<Boolean> saveLocalMarksInfo(ProblemContext context, MeasureProblemConfig measureProblemConfig,
                                                         boolean isMark, int position) {
        AnswerMarkInfo answerMarkInfo = new AnswerMarkInfo();
        answerMarkInfo.setUserId(UcManager.getUserId());
        answerMarkInfo.setExamId(measureProblemConfig.getExamId());
        answerMarkInfo.setSessionId(measureProblemConfig.getSessionId());
        answerMarkInfo.setQuestionIndex(context.getQuizIndexByPosition(position));
        answerMarkInfo.setMark(isMark);
        return ExamDataLayerHelper.INSTANCE.getProblemService().saveLocalUserMark(answerMarkInfo);
    }
}
