package com.nd.hy.android.problem.core.model;

import java.io.Serializable;

/**
 * A failure of the problem flow: the error, the event that failed and its question position (-1 if none).
 */
public class ProblemErrorEntry implements Serializable {

    private final Throwable mThrowable;
    private final String mErrorEventName;
    private final int mQuizPosition;

    public ProblemErrorEntry(Throwable throwable, String errorEventName, int quizPosition) {
        mThrowable = throwable;
        mErrorEventName = errorEventName;
        mQuizPosition = quizPosition;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public String getErrorEventName() {
        return mErrorEventName;
    }

    public int getQuizPosition() {
        return mQuizPosition;
    }
}
