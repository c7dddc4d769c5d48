package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A paper of an exam: its parts, each holding its questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paper implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("question_count")
    private int questionCount;
    @JsonProperty("parts")
    private List<Part> parts;

    public String getId() {
        return id;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<Part> getParts() {
        return parts;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Part implements Serializable {

        @JsonProperty("title")
        private String title;
        @JsonProperty("paper_questions")
        private List<PaperQuestion> paperQuestions;

        public String getTitle() {
            return title;
        }

        public List<PaperQuestion> getPaperQuestions() {
            return paperQuestions;
        }
    }
}
