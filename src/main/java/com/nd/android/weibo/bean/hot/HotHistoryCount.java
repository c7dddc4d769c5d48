package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 往期热门计数: how many hot microblogs one period (type) had, and when the latest was.
 */
public class HotHistoryCount extends MicroblogBaseType {
    @JsonProperty("type")
    private int type;
    @JsonProperty("value")
    private int value;
    @JsonProperty("latest_time")
    private long latestTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }
}
