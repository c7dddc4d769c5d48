package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

/**
 * An event about one question of the paper, by its position.
 */
public class QuizEvent implements IEvent {

    public static final String QUIZ_POSITION = "problem.core.QUIZ_POSITION";

    private final String mName;
    private final Bundle mData = new Bundle();

    private QuizEvent(String name, int quizPosition) {
        mName = name;
        mData.putInt(QUIZ_POSITION, quizPosition);
    }

    public static QuizEvent create(String name, int quizPosition) {
        return new QuizEvent(name, quizPosition);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Bundle getData() {
        return mData;
    }
}
