package com.nd.hy.android.ele.exam.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a wrong question added to the wrong-question book carries: the exam session and the
 * question, and its source: the component, value and label of the page the exam was opened from,
 * which the measure pages hand on to the wrong-question and note pages.
 */
public class WrongQuestionBody implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("source")
    private Source source;

    public WrongQuestionBody(String sessionId, String questionId, Source source) {
        this.sessionId = sessionId;
        this.questionId = questionId;
        this.source = source;
    }

    public static class Source implements Serializable {

        private String component;
        private String value;
        private String label;

        public Source(String component, String value, String label) {
            this.component = component;
            this.value = value;
            this.label = label;
        }

        public String getComponent() {
            return component;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
