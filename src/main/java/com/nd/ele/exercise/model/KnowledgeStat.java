package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KnowledgeStat implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("total_question")
    private int totalQuestion;

    @JsonProperty("wrong_question")
    private int wrongQuestion;

    @JsonProperty("correct_rate")
    private double correctRate;

    public String getTitle() {
        return title;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public int getWrongQuestion() {
        return wrongQuestion;
    }

    public double getCorrectRate() {
        return correctRate;
    }
}
