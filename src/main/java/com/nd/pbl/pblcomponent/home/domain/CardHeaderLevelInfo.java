package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's level (levels/actions/other_query, one entry per user id).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardHeaderLevelInfo {
    @JsonProperty("cur_level")
    private int curLevel;
    @JsonProperty("cur_exp")
    private long curExp;
    @JsonProperty("next_level_exp")
    private long nextLevelExp;
    @JsonProperty("level_name")
    private String levelName;

    public int getCurLevel() {
        return curLevel;
    }

    public long getCurExp() {
        return curExp;
    }

    public long getNextLevelExp() {
        return nextLevelExp;
    }

    public String getLevelName() {
        return levelName;
    }
}
