/*
 * Serializable Jackson model that wraps one question, with its id, URL and answer data, in a
 * "questions" JSON array. The list starts empty and the constructor adds exactly one entry to it.
 */
package com.nd.ele.android.measure.problem.qti.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainEnOralAnalyse implements Serializable{
    @JsonProperty("questions")
    private List<Question> questions = new ArrayList<>();


    public TrainEnOralAnalyse(Question question) {
        questions.add(question);
    }

    public static class Question{
        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("question_url")
        private String questionUrl;
        @JsonProperty("answer_data")
        private String answerData;

        /**
         * The no-argument constructor leaves every field null, so Jackson can create the object
         * before it fills the annotated fields.
         */
        public Question(){

        }

        public Question(String questionId, String questionUrl, String answerData) {
            this.questionId = questionId;
            this.questionUrl = questionUrl;
            this.answerData = answerData;
        }
    }
}
