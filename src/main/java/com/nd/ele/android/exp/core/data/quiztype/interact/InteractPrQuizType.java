/*
 * Routes its quizzes to QuizPlayerType.PR. Naming, answer creation and the right and done checks
 * come from InteractBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.interact;

import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

/**
 * 连线题
 */
public class InteractPrQuizType extends InteractBaseQuizType {

    public InteractPrQuizType(int typeNameResId) {
        super(typeNameResId);
    }

    @Override
    public QuizPlayerType getQuizPlayerType() {
        return QuizPlayerType.PR;
    }

}
