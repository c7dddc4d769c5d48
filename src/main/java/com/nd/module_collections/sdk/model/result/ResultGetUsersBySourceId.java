package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.module_collections.sdk.bean.FavoriteUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏了某个来源的用户列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetUsersBySourceId {
    private int total;
    private List<FavoriteUsers> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<FavoriteUsers> getList() {
        return items;
    }

    public void setItems(List<FavoriteUsers> items) {
        this.items = items;
    }
}
