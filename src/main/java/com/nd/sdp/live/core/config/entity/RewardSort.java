package com.nd.sdp.live.core.config.entity;

import java.util.Comparator;

/**
 * Rewards in their configured order.
 */
public class RewardSort implements Comparator<Reward> {
    @Override
    public int compare(Reward lhs, Reward rhs) {
        return lhs.getOrder() - rhs.getOrder();
    }
}
