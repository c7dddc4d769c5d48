/*
 * QTI quiz type keyed MATRIXSCALE. The player, answer creation and the right and done checks come
 * from QtiBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti.object;

import com.nd.ele.android.exp.core.data.quiztype.qti.QtiBaseQuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * Qti 量表题
 */
public class QtiMatrixscaleQuizType extends QtiBaseQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.MATRIXSCALE;
    }

}
