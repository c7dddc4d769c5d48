package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.backpacksystem.sdk.bean.Item;

import java.util.List;

/**
 * A page of the user's items, with the count of the items asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemList {
    @JsonProperty("items")
    private List<Item> items;
    @JsonProperty("count")
    private int count;

    public List<Item> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
