package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's sessions of an exam (its history) and their count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryPageResult implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<UserExam> userExamList;

    public int getCount() {
        return count;
    }

    public List<UserExam> getUserExamList() {
        return userExamList;
    }
}
