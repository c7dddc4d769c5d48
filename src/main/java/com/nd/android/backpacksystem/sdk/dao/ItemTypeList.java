package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

import java.util.List;

/**
 * A page of item types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemTypeList {
    @JsonProperty("items")
    private List<ItemType> items;

    public List<ItemType> getItems() {
        return items;
    }
}
