package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of an exam's ranking and the count of ranked users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamRankingPageResult implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<UserExamRanking> userExamRankingList;

    public int getCount() {
        return count;
    }

    public List<UserExamRanking> getUserExamRankingList() {
        return userExamRankingList;
    }
}
