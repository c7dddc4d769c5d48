/*
 * Read-only holder for one reward entry parsed from the JSON keys name, icon and value; each stays
 * an empty string when its key is missing.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 排行榜每项奖励的封装
 */
public class RankReward {
    @JsonProperty("name")
    private String mStrRewardName = "";

    @JsonProperty("icon")
    private String mStrRewardIcon = "";

    @JsonProperty("value")
    private String mStrValue = "";

    public String getRewardName() {
        return mStrRewardName;
    }

    /**
     * Returns the raw icon text exactly as parsed.
     */
    public String getRewardIconUrl() {
        return mStrRewardIcon;
    }

    public String getRewardValue() {
        return mStrValue;
    }
}
