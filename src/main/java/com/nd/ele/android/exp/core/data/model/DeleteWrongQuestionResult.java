package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * Whether a question left the wrong-question book.
 */
public class DeleteWrongQuestionResult implements Serializable {

    private String questionId;
    private boolean success;

    public DeleteWrongQuestionResult() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
