/*
 * QTI quiz type keyed BLANK. The player, answer creation and the right and done checks come from
 * QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.subject;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 填空题
 */
public class QtiBlankQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.BLANK;
    }

}
