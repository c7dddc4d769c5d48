/*
 * Reports whether adding one question to the wrong-question set succeeded, keyed by question id so
 * a caller can match the result to its request. Both values are set only in the constructor.
 */
package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

// 加入错题集返回结果
public class AddWrongSetResult implements Serializable {
    private boolean isSuccess;
    private String questionId;

    public AddWrongSetResult(String questionId, boolean isSuccess) {
        this.questionId = questionId;
        this.isSuccess = isSuccess;
    }

    public String getQuestionId() {
        return questionId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
