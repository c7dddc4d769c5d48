/*
 * Base for quiz types that pick a player type. It caches a localized type name, creates blank
 * answers bound to this type, and judges right and done only from the result code already stored
 * on the user answer. Subclasses supply only getQuizPlayerType.
 */
package com.nd.ele.android.exp.core.data.quiztype.interact;

import com.nd.ele.android.exp.core.data.quiztype.QuizPlayerAdapterType;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 交互题型基类
 */
public abstract class InteractBaseQuizType implements QuizType, QuizPlayerAdapterType {

    private String mTypeName;

    /**
     * The string is read once here and cached, so getTypeName keeps returning this value.
     */
    public InteractBaseQuizType(int typeNameResId) {
        mTypeName = AppContextUtil.getString(typeNameResId);
    }

    @Override
    public String getTypeName() {
        return mTypeName;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        return new Answer(this);
    }

    /**
     * The standard answer is ignored, so the user answer's result must already be set before this
     * is called.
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

    /**
     * Every subclass shown keeps UNKNOWN, so they differ only in their player type.
     */
    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.UNKNOWN;
    }

}
