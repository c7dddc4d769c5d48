package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A question of an exam's paper, by its id: its type (an item type of the exam player's table),
 * its content and its options.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Question implements Serializable {

    @JsonProperty("question_id")
    private String questionId;
    @JsonProperty("type")
    private int type;
    @JsonProperty("content")
    private String content;
    @JsonProperty("options")
    private List<String> options;

    public String getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getOptions() {
        return options;
    }
}
