/*
 * Read-only Jackson model for a JSON object whose "answers" array gives answer data per question
 * id. There are no setters, so the fields are filled only through their annotations when JSON is
 * read. getAnswerContents returns null when the key is absent.
 */
package com.nd.ele.android.measure.problem.qti.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class TrainEnOralAnswer implements Serializable {
    @JsonProperty("answers")
    private List<AnswerContent> answerContents;

    public List<AnswerContent> getAnswerContents() {
        return answerContents;
    }


    public static class AnswerContent{
        @JsonProperty("answer_data")
        private String answerData;
        @JsonProperty("question_id")
        private String questionId;

        public AnswerContent(){

        }

        public String getAnswerData() {
            return answerData;
        }

        public String getQuestionId() {
            return questionId;
        }
    }
}
