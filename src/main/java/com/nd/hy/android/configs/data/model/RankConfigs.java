package com.nd.hy.android.configs.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The rank lists a project shows.
 */
public class RankConfigs implements Serializable {

    @JsonProperty("items")
    private List<RankConfigItem> items;

    public List<RankConfigItem> getItems() {
        return items;
    }

    public void setItems(List<RankConfigItem> items) {
        this.items = items;
    }
}
