/*
 * Shared behaviour for QTI quiz types. Each uses the QTI player, has no type name, and is judged
 * right or done only from the result code stored on the user answer. Subclasses supply only
 * getTypeKey.
 */
package com.nd.ele.android.exp.core.data.quiztype.qti;

import com.nd.ele.android.exp.core.data.quiztype.QuizPlayerAdapterType;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;

/**
 * Qti题型基类
 * <p>
 * 统一Qti题型的方法，各题型由子类给出题型 key。
 */
public abstract class QtiBaseQuizType implements QuizType, QuizPlayerAdapterType {

    @Override
    public QuizPlayerType getQuizPlayerType() {
        return QuizPlayerType.QTI;
    }

    /**
     * This returns null rather than a name, so any caller that shows it must handle null.
     */
    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        return new Answer(this);
    }

    /**
     * The standard answer is not consulted here.
     */
    @Override
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        // 1 表示作答正确
        return userAnswer.getResult() == Answer.RIGHT;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        // 0 表示未作答
        return userAnswer.getResult() != Answer.UNDO;
    }

}
