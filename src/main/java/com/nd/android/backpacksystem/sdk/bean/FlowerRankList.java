package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of a flower ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerRankList {
    @JsonProperty("items")
    private List<FlowerRank> items;
}
