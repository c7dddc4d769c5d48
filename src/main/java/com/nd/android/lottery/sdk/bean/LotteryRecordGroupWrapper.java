package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A turn's recent records, grouped by prize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroupWrapper implements Serializable {
    @JsonProperty("items")
    private List<LotteryRecentRecordGroup> mItems;
    @JsonProperty("count")
    private int mCount;

    public List<LotteryRecentRecordGroup> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }
}
