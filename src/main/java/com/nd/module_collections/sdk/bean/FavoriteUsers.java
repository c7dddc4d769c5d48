package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 收藏了某个来源的一位用户及其收藏的 fav_id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteUsers {
    private String fav_id;
    private long user_id;

    public String getFav_id() {
        return fav_id;
    }

    public long getUser_id() {
        return user_id;
    }
}
