/*
 * Receives a reward-claim result from JSON. Jackson fills the private fields through their
 * @JsonProperty keys, callers read them through the getters, and the setters let callers overwrite
 * parsed values afterwards.
 */
package com.nd.sdp.android.ranking.entiy;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 排行榜领奖奖结果
 */
public class RankRetrieveRewardResult {
    /**
     * String fields start as empty strings, so a missing key reads as "" rather than null; a key
     * sent as null still sets null.
     */
    @JsonProperty("table_code")
    private String mStrTabCode = "";

    @JsonProperty("tag")
    private String mStrTagCode = "";

    /**
     * Stays false when red_point is absent.
     */
    @JsonProperty("red_point")
    private boolean mbShowRedDot;

    /**
     * Stays 0 when reward_status is absent, so 0 cannot tell a missing key from a real 0.
     */
    @JsonProperty("reward_status")
    private int miRewardStatus;

    @JsonProperty("desc")
    private String mStrDesc = "";

    @JsonProperty("rewards")
    private RankReward[] mRewards;

    public String getTabCode() {
        return mStrTabCode;
    }

    public String getTagCode() {
        return mStrTagCode;
    }

    public boolean getNeedShowRedDot() {
        return mbShowRedDot;
    }

    public int getRewardStatus() {
        return miRewardStatus;
    }

    @Nullable
    public RankReward[] getRewards() {
        return mRewards;
    }

    public void setMbShowRedDot(boolean mbShowRedDot) {
        this.mbShowRedDot = mbShowRedDot;
    }

    public void setMiRewardStatus(int miRewardStatus) {
        this.miRewardStatus = miRewardStatus;
    }

    public void setmStrDesc(String mStrDesc) {
        this.mStrDesc = mStrDesc;
    }

    public void setmStrTabCode(String mStrTabCode) {
        this.mStrTabCode = mStrTabCode;
    }

    public void setmStrTagCode(String mStrTagCode) {
        this.mStrTagCode = mStrTagCode;
    }

    public String getDesc(){
        return mStrDesc;
    }
}
