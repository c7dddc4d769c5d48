/*
 * Pairs a paper with its list of questions, the data loaded before an exam starts. Jackson fills
 * it from the keys paper and question, or code sets both through the setters. Both fields stay
 * null until they are set.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 考试准备（试卷信息、题目信息）。
 */
public class Prepare implements Serializable {

    @JsonProperty(value = "paper")
    private Paper paper;

    @JsonProperty(value = "question")
    private List<Question> question;

    public Prepare() {
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    public void setQuestion(List<Question> question) {
        this.question = question;
    }

    public Paper getPaper() {
        return paper;
    }

    public List<Question> getQuestion() {
        return question;
    }
}
