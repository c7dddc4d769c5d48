/*
 * Result of claiming a reward, holding a numeric uid, the reward code and its name, mapped from
 * JSON keys by Gson.
 */
package com.nd.sdp.android.ranking.dao2.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 领取奖励结果
 */
public class UserGainedReward {
    @SerializedName("uid")
    private final int uid;

    @SerializedName("reward_code")
    private final String rewardCode;

    @SerializedName("reward_name")
    private final String rewardName;

    public UserGainedReward(int uid, String rewardCode, String rewardName) {
        this.uid = uid;
        this.rewardCode = rewardCode;
        this.rewardName = rewardName;
    }

    public int getUid() {
        return uid;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public String getRewardName() {
        return rewardName;
    }

    /**
     * Builds a result locally rather than from parsed data: uid 0, the given code, and an empty
     * name.
     */
    public static final UserGainedReward fakeSuccess(String rewardCode) {
        return new UserGainedReward(0, rewardCode, "");
    }

}
