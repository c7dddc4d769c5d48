/*
 * Serializable, Jackson-annotated payload that holds a one-element "questions" list; the element
 * carries a question id, URL and answer data under snake_case JSON keys.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainOralAnalyse implements Serializable{
    @JsonProperty("questions")
    private List<Question> questions;

    /**
     * The list is built with exactly one entry, and a null question is still added as a null
     * element.
     */
    public TrainOralAnalyse(Question question) {
        questions = new ArrayList<>();
        questions.add(question);
    }
    public static class Question {
        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("question_url")
        private String questionUrl;
        @JsonProperty("answer_data")
        private String answerData;

        public Question() {
        }

        public Question(String questionId, String questionUrl, String answerData) {
            this.questionId = questionId;
            this.questionUrl = questionUrl;
            this.answerData = answerData;
        }
    }
}
