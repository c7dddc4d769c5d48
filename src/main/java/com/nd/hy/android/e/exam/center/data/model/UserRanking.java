package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's place in an exam's ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRanking implements Serializable {

    @JsonProperty("ranking")
    private int ranking;

    public int getRanking() {
        return ranking;
    }
}
