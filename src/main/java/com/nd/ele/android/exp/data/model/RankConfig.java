/*
 * Ranking settings bound by Jackson, and every field is a String, including status and type. To
 * test the URL type, compare RANKING_URL_TYPE_RECT with getUrlType using equals, because both
 * values are Strings.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 排行信息。
 */
public class RankConfig {

    public static final String RANKING_URL_TYPE_RECT = "1";// 矩形。

    @JsonProperty(value = "status")
    private String status;

    @JsonProperty(value = "type")
    private String type;

    @JsonProperty(value = "rank_url")
    private String rankUrl;// 排名地址。

    @JsonProperty(value = "url_type")
    private String urlType;// 地址类型。


    public RankConfig() {
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUrlType() {
        return urlType;
    }
}
