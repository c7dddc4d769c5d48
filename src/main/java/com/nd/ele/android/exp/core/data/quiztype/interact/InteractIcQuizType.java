/*
 * Routes its quizzes to QuizPlayerType.IC. Naming, answer creation and the right and done checks
 * all come from InteractBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.interact;

import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

/**
 * 交互式阅读题型
 */
public class InteractIcQuizType extends InteractBaseQuizType {

    public InteractIcQuizType(int typeNameResId) {
        super(typeNameResId);
    }

    @Override
    public QuizPlayerType getQuizPlayerType() {
        return QuizPlayerType.IC;
    }

}
