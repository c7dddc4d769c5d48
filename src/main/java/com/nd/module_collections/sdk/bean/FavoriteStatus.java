package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 一个来源（source_id）在当前用户收藏里的状态：收藏的 fav_id 和被收藏的次数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteStatus {
    private long fav_id;
    private String source_id;
    private int count;

    public long getFav_id() {
        return fav_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getCount() {
        return count;
    }
}
