package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's place in an exam's ranking: the ranking, the user, the score and the time it took.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamRanking implements Serializable {

    @JsonProperty("ranking")
    private int ranking;

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("photo_url")
    private String photoUrl;

    @JsonProperty("score")
    private float score;

    @JsonProperty("best_score")
    private float bestScore;

    @JsonProperty("cost_times")
    private int costTimes;

    public int getRanking() {
        return ranking;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public float getScore() {
        return score;
    }

    public float getBestScore() {
        return bestScore;
    }

    public int getCostTimes() {
        return costTimes;
    }
}
