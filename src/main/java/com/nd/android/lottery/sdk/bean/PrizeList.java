package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The prizes of a turn's jackpot.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeList implements Serializable {
    @JsonProperty("items")
    private List<Prize> mItems;
    @JsonProperty("count")
    private int mCount;

    public List<Prize> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }
}
