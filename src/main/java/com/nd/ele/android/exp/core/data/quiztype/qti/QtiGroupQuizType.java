/*
 * QTI quiz type keyed GROUP. Everything else comes from QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti;

import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 题组题型
 */
public class QtiGroupQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.GROUP;
    }

}
