/*
 * Routes its quizzes to QuizPlayerType.PARTICLE. Naming, answer creation and the right and done
 * checks all come from InteractBaseQuizType.
 */
package com.nd.ele.android.exp.core.data.quiztype.interact;

import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

/**
 * 拼图题
 */
public class InteractParticleQuizType extends InteractBaseQuizType {

    public InteractParticleQuizType(int typeNameResId) {
        super(typeNameResId);
    }

    @Override
    public QuizPlayerType getQuizPlayerType() {
        return QuizPlayerType.PARTICLE;
    }

}
