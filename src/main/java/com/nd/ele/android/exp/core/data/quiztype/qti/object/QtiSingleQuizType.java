/*
 * QTI quiz type keyed SINGLE. The player, answer creation and the right and done checks come from
 * QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.object;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 单选题
 */
public class QtiSingleQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.SINGLE;
    }

}
