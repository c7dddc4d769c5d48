package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The flowers a user can send today: those held, the day's receive limit of the target, those
 * still valid to send and those sent today, and whether it is the target's birthday.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerValidCountInfo {
    @JsonProperty("flower_count")
    private int mFlowerCount;
    @JsonProperty("day_receive_limit")
    private int mDayReceiveLimit;
    @JsonProperty("valid_count")
    private int mValidCount;
    @JsonProperty("sended_count")
    private int mSendedCount;
    @JsonProperty("birth")
    private boolean mBirth;

    public int getmFlowerCount() {
        return mFlowerCount;
    }

    public int getmDayReceiveLimit() {
        return mDayReceiveLimit;
    }

    public int getmValidCount() {
        return mValidCount;
    }

    public int getmSendedCount() {
        return mSendedCount;
    }

    public boolean ismBirth() {
        return mBirth;
    }
}
