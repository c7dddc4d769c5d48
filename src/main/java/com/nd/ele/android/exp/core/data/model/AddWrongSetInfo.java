/*
 * Holds the id of the question to add to the wrong-question set; the id is fixed at construction
 * and can only be read afterwards.
 */
package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

// 加入错题集的参数
public class AddWrongSetInfo implements Serializable {

    private String questionId;

    public AddWrongSetInfo(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

}
