package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;

import java.util.List;

/**
 * A page of item logs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemLogList {
    @JsonProperty("items")
    private List<ItemLog> items;

    public List<ItemLog> getItems() {
        return items;
    }
}
