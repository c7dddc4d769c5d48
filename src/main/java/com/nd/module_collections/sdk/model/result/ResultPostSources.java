package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.module_collections.sdk.bean.FavoriteStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 按来源批量查询收藏状态的结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostSources {
    private int total;
    private List<FavoriteStatus> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FavoriteStatus> getList() {
        return items;
    }

    public void setItems(List<FavoriteStatus> items) {
        this.items = items;
    }
}
