package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户用过的标签
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultTagList {
    private int total;
    private List<String> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<String> getList() {
        return items;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
