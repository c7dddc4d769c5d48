/*
 * QTI quiz type keyed SURVEY. The player, answer creation and the right and done checks come from
 * QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.object;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 调查问卷
 */
public class QtiSurveyQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.SURVEY;
    }

}
