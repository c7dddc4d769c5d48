/*
 * Jackson target for an "answers" JSON array whose entries expose a question id and answer data
 * through getters only; the no-argument constructors let Jackson create instances, and any absent
 * key leaves its field null.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class TrainOralAnswer implements Serializable {
    @JsonProperty("answers")
    private List<AnswerContent> answerContents;

    /**
     * Returns the field itself, which is null when no "answers" key was read.
     */
    public List<AnswerContent> getAnswerContents() {
        return answerContents;
    }

    public TrainOralAnswer() {
    }

    public static class AnswerContent {
        @JsonProperty("answer_data")
        private String answerData;
        @JsonProperty("question_id")
        private String questionId;

        public AnswerContent() {
        }

        public String getAnswerData() {
            return answerData;
        }

        public String getQuestionId() {
            return questionId;
        }
    }
}
