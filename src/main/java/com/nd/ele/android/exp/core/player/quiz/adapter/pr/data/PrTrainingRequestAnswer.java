/*
 * Jackson target for a request that names only the questionId of the answer it wants.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrTrainingRequestAnswer implements Serializable {

    @JsonProperty("questionId")
    private String questionId;

    public PrTrainingRequestAnswer() {
    }

    public String getQuestionId() {
        return questionId;
    }
}
