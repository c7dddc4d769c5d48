package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页收藏
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFavoriteList {
    private int total;
    private List<Favorite> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<Favorite> getList() {
        return items;
    }

    public void setItems(List<Favorite> items) {
        this.items = items;
    }
}
