/*
 * Parsed form of a save-answer message. saveAnswer uses questionId to find the quiz, and passes
 * the whole object on to compute the result. The answer field has no getter.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrTrainingSaveAnswer implements Serializable {

    @JsonProperty("questionId")
    private String questionId;
    @JsonProperty("answerState")
    private String answerState;
    @JsonProperty("answer")
    private Object answer;

    public PrTrainingSaveAnswer() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswerState() {
        return answerState;
    }
}
