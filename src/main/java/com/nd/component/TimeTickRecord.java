package com.nd.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Records the start and end times of named ticks, and gives the time each took.
 */
public class TimeTickRecord {

    private final Map<String, Long> mStart = new LinkedHashMap<>();

    private final Map<String, Long> mCost = new LinkedHashMap<>();

    public void startTime(String... tags) {
        long now = System.currentTimeMillis();
        for (String tag : tags) {
            mStart.put(tag, now);
        }
    }

    public void endTime(String... tags) {
        long now = System.currentTimeMillis();
        for (String tag : tags) {
            Long start = mStart.get(tag);
            if (start != null) {
                mCost.put(tag, now - start);
            }
        }
    }

    /**
     * @return the tags that have ended
     */
    public Set<String> getKeys() {
        return mCost.keySet();
    }

    /**
     * @return the milliseconds the tag took, 0 when it has not ended
     */
    public long getCost(String tag) {
        Long cost = mCost.get(tag);
        return cost == null ? 0 : cost;
    }
}
