/*
 * Routes its quizzes to QuizPlayerType.ORAL. Naming, answer creation and the right and done checks
 * all come from InteractBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.interact;

import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

/**
 * 口语题
 */
public class InteractOralQuizType extends InteractBaseQuizType {

    public InteractOralQuizType(int typeNameResId) {
        super(typeNameResId);
    }

    @Override
    public QuizPlayerType getQuizPlayerType() {
        return QuizPlayerType.ORAL;
    }

}
