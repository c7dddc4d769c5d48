package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.module_collections.sdk.bean.Catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页收藏夹；total 为本页的条数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetCatalogs {
    private int total;
    private List<Catalog> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<Catalog> getItems() {
        return items;
    }

    public void setItems(List<Catalog> items) {
        this.items = items;
    }
}
