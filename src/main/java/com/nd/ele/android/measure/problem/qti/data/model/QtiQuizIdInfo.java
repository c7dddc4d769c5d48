package com.nd.ele.android.measure.problem.qti.data.model;

import java.io.Serializable;

/**
 * A quiz of a QTI paper: its id and the type of its section part (an item, or a courseware
 * object).
 */
public class QtiQuizIdInfo implements Serializable {

    private final String mQuizId;
    private final String mType;

    public QtiQuizIdInfo(String quizId, String type) {
        mQuizId = quizId;
        mType = type;
    }

    public String getQuizId() {
        return mQuizId;
    }

    public String getType() {
        return mType;
    }
}
