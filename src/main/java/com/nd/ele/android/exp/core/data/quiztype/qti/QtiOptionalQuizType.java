/*
 * QTI quiz type keyed OPTIONAL. Everything else comes from QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti;

import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 可选题型
 */
public class QtiOptionalQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.OPTIONAL;
    }

}
