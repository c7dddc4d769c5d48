package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博三轴范围: the smallest and largest mid of the scope a microblog belongs to.
 */
public class MicroblogTimeScope extends MicroblogBaseType {
    @JsonProperty("min_mid")
    private long minMid;
    @JsonProperty("max_mid")
    private long maxMid;

    public long getMinMid() {
        return minMid;
    }

    public void setMinMid(long minMid) {
        this.minMid = minMid;
    }

    public long getMaxMid() {
        return maxMid;
    }

    public void setMaxMid(long maxMid) {
        this.maxMid = maxMid;
    }
}
