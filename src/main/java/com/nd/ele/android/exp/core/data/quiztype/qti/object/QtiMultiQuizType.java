/*
 * QTI quiz type keyed MULTI. The player, answer creation and the right and done checks come from
 * QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.object;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 多选题
 */
public class QtiMultiQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.MULTI;
    }

}
