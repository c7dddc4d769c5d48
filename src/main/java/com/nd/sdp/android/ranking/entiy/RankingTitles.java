/*
 * Root object of the tab list JSON: a title string and the RankingTitleTab array under data, which
 * stays null when missing, so getTabs is @Nullable.
 */
package com.nd.sdp.android.ranking.entiy;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 这个是根顶级Json对象的封装
 */
public class RankingTitles {
    @JsonProperty("tables_title")
    private String mstrRankingTitle = "";

    @JsonProperty("data")
    private RankingTitleTab[] mArrayTitleTab;

    @Nullable
    public RankingTitleTab[] getTabs() {
        return mArrayTitleTab;
    }

    public String getRankTitle() {
        return mstrRankingTitle;
    }
}
