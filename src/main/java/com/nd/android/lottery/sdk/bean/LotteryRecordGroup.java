package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of draw records, with the count of all records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroup implements Serializable {
    @JsonProperty("items")
    private List<LotteryRecord> mItems;
    @JsonProperty("count")
    private int mCount;

    public List<LotteryRecord> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }
}
