package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A question asked for by its id (the body of the answers' and analyses' requests).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionIdInfo implements Serializable {

    @JsonProperty("question_id")
    private String questionId;

    public QuestionIdInfo() {
    }

    public QuestionIdInfo(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }
}
