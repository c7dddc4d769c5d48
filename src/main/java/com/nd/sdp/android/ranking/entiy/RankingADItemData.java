/*
 * Holds one advertising card parsed from JSON: title, description, background image, click target,
 * code and the user rows under data, each row a RankingADUserData.
 */
package com.nd.sdp.android.ranking.entiy;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * AD相关信息
 */
public class RankingADItemData {
    @JsonProperty("title")
    private String mstrTitle = "";
    /**
     * AD活动描述信息
     */
    @JsonProperty("desc")
    private String mstrDesc = "";

    /**
     * 背景图片url
     */
    @JsonProperty("img_bg")
    private String mstrBgnUrl = "";

    /**
     * 活动卡片点击后跳转的页面
     */
    @JsonProperty("cmp")
    private String mstrCmpUrl = "";

    /**
     * 活动编码
     */
    @JsonProperty("code")
    private String mstrCode = "";

    @JsonProperty("data")
    private RankingADUserData[] mArrayUserDatas;

    public String getADTitle() {
        return mstrTitle;
    }

    public String getDesc() {
        return mstrDesc;
    }

    public String getBgnUrl() {
        return mstrBgnUrl;
    }

    @Nullable
    public RankingADUserData[] getUserDatas() {
        return mArrayUserDatas;
    }

    /**
     * Empty string when cmp is absent, so callers should check for empty text before using it as a
     * target.
     */
    public String getCmpUrl() {
        return mstrCmpUrl;
    }
}
