/*
 * Holds one user row inside an advertising card: rank, rank description, nickname and portrait
 * url, each read from JSON and left as an empty string when its key is absent.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * AD下用户信息
 */
public class RankingADUserData {
    /**
     * Kept as the parsed text; unlike RankingItemData it has no step that turns "2.0" into "2".
     */
    @JsonProperty("rank")
    private String mstrRank = "";
    @JsonProperty("rank_desc")
    private String mstrRankDesc = "";
    @JsonProperty("nick_name")
    private String mstrNickName = "";
    @JsonProperty("user_icon")
    private String mstrPortraitUrl = "";

    public String getRank() {
        return mstrRank;
    }

    public String getRankDesc() {
        return mstrRankDesc;
    }

    public String getNickName() {
        return mstrNickName;
    }

    public String getPortraitUrl() {
        return mstrPortraitUrl;
    }
}
