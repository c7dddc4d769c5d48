package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The jackpots of a lottery type (the current turn first).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JackpotList implements Serializable {
    @JsonProperty("items")
    private List<Jackpot> mItems;
    @JsonProperty("count")
    private int mCount;

    public List<Jackpot> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }
}
