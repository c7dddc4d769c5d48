/*
 * QTI quiz type keyed JUDGE. The player, answer creation and the right and done checks come from
 * QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.object;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 判断题
 */
public class QtiJudgeQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.JUDGE;
    }

}
