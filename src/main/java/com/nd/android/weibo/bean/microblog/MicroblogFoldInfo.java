package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 折叠信息: microblogs of one user folded into one line of a list.
 */
public class MicroblogFoldInfo extends MicroblogBaseType {
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("min_mid")
    private long minMid;
    @JsonProperty("max_mid")
    private long maxMid;
    @JsonProperty("count")
    private int count;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
