package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One prize category of a jackpot: its id, name, rank and picture (a content-service dentry).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeComb implements Serializable {
    @JsonProperty("id")
    private long mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("rank")
    private int mRank;
    @JsonProperty("imgfile_id")
    private String mImageId;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getRank() {
        return mRank;
    }

    public String getImageId() {
        return mImageId;
    }
}
