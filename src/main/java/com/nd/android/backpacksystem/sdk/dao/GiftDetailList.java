package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.backpacksystem.sdk.bean.GiftDetail;

import java.util.List;

/**
 * The gifts an item brings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftDetailList {
    @JsonProperty("items")
    private List<GiftDetail> items;

    public List<GiftDetail> getItems() {
        return items;
    }
}
