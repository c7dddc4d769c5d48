package com.nd.ele.android.measure.problem.qti.data.quiztype;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * A QTI quiz whose type is not known here (the QTI player shows it as it can).
 */
public class QtiUnknownQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.UNKNOWN;
    }
}
