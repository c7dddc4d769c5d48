/*
 * Subclass of QtiBaseQuizType whose only override, getTypeKey, returns QuizTypeKey.UNKNOWN; all
 * other behaviour comes from the base class.
 */
package com.nd.ele.android.measure.problem.qti.data.quiztype.oral;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

public class QtiEnOralCompositionQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.UNKNOWN;
    }
}
