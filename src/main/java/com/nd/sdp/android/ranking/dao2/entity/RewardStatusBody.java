/*
 * Request payload pairing a list of reward codes with a business id, serialised by Gson to the
 * reward_codes and business_id keys; both values are stored as given.
 */
package com.nd.sdp.android.ranking.dao2.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardStatusBody {
    @SerializedName("reward_codes")
    private final List<String> rewardCodes;

    @SerializedName("business_id")
    private final String businessId;

    public RewardStatusBody(List<String> rewardCodes, String businessId) {
        this.rewardCodes = rewardCodes;
        this.businessId = businessId;
    }

    public List<String> getRewardCodes() {
        return rewardCodes;
    }

    public String getBusinessId() {
        return businessId;
    }
}
