/*
 * Holds one top-level tab from JSON: code, title, red-dot flag, tag list, click targets, score
 * settings, a string map under adapter, rank type and rank unit. The constants hold the strings
 * app and org for comparison with getRankType. It is Serializable, so every held type must be too;
 * RankingTitleTabTag, RankingClickCmp and HashMap are.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 这个是每个顶级tab在Json解析后的封装.
 */
public class RankingTitleTab implements Serializable {
    public static final String RANK_TYPE_APP = "app";

    public static final String RANK_TYPE_ORG = "org";

    @JsonProperty("table_code")
    private String mStrTabCode = "";

    @JsonProperty("title")
    private String mStrTabTitle = "";

    @JsonProperty("red_point")
    private boolean mbRedDot;

    @JsonProperty("tags")
    private RankingTitleTabTag[] mArrayTabTag;

    @JsonProperty("cmps")
    private RankingClickCmp mClickCmp;

    /**
     * Stays 0 when score_type is absent.
     */
    @JsonProperty("score_type")
    private int score_type;
    /**
     * Has no initializer, so it is null when score_icon is absent, and the same holds for adapter,
     * rank_type and rank_unit below.
     */
    @JsonProperty("score_icon")
    private String score_icon;
    @JsonProperty("adapter")
    private HashMap<String,String> adapter;

    @JsonProperty("rank_type")
    private String rank_type;

    @JsonProperty("rank_unit")
    private String rank_unit;

    public String getTabTitle() {
        return mStrTabTitle;
    }

    public String getTabCode() {
        return mStrTabCode;
    }

    public boolean getShowRedDot() {
        return mbRedDot;
    }

    /**
     * Lets callers change the red-dot flag after parsing.
     */
    public void setShowRedDot(boolean bShow) {
        this.mbRedDot = bShow;
    }

    /**
     * Replaces a missing tags array with an empty one and keeps it, so callers can loop without a
     * null check. The stored array itself is returned, so writes into it change this tab.
     */
    public RankingTitleTabTag[] getTabTagArray() {
        if (mArrayTabTag == null) {
            mArrayTabTag = new RankingTitleTabTag[0];
        }

        return mArrayTabTag;
    }

    public int getScoreType() {
        return score_type;
    }

    public String getScoreIcon() {
        return score_icon;
    }

    public HashMap<String,String> getAdapter(){
        return adapter;
    }

    public String getRankType() {
        return rank_type;
    }

    public RankingClickCmp getmClickCmp() {
        return mClickCmp;
    }

    public String getRank_unit() {
        return rank_unit;
    }
}
