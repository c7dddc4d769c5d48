/*
 * Reward claim status result: a count plus a list of Items entries, each holding an int
 * reward_status, mapped from JSON by Gson.
 */
package com.nd.sdp.android.ranking.dao2.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励领取状态
 */
public class RewardStatusData {
    /**
     * Shared fallback with count 0 and an empty mutable list; every holder of this constant sees
     * the same list object.
     */
    public static final RewardStatusData EMPTY_STATUS = new RewardStatusData(0, new ArrayList<>());

    @SerializedName("count")
    private final int count;

    @SerializedName("items")
    private final List<Items> items;

    public RewardStatusData(int count, List<Items> items) {
        this.count = count;
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        @SerializedName("reward_status")
        private final int reward_status;

        public Items(int reward_status) {
            this.reward_status = reward_status;
        }

        public int getReward_status() {
            return reward_status;
        }
    }
}
