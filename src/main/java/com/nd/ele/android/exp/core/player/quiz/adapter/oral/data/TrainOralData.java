/*
 * Serializable JSON payload that pairs a single oral question, given as an id and a URL, with
 * upload parameters under the "csconfig" key.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.oral.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.CsUploadParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainOralData implements Serializable{
    @JsonProperty("questions")
    private List<QuestionInfo> questions;
    @JsonProperty("csconfig")
    private CsUploadParam csUploadParam;

    /**
     * The questions list always has exactly one entry, and the upload parameters are stored as
     * given, null included.
     */
    public TrainOralData(String questionId, String questionUrl, CsUploadParam csUploadParam) {
        questions = new ArrayList<>();
        QuestionInfo questionInfo = new QuestionInfo(questionId, questionUrl);
        questions.add(questionInfo);
        this.csUploadParam = csUploadParam;
    }

    public static class QuestionInfo {
        public QuestionInfo() {
        }

        public QuestionInfo(String questionId, String questionUrl) {
            this.questionId = questionId;
            this.questionUrl = questionUrl;
        }

        /**
         * These fields are declared after the constructors, but their annotations still map them
         * to the snake_case keys.
         */
        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("question_url")
        private String questionUrl;
    }
}
