package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 热门微博列表: a page of the hot list, and the time the next page starts from.
 */
public class HotMicroblogInfos extends MicroblogBaseType {
    @JsonProperty("items")
    private List<HotMicroblogInfo> items;
    @JsonProperty("is_finish")
    private boolean isFinish;
    @JsonProperty("start_time")
    private long startTime;

    public List<HotMicroblogInfo> getItems() {
        return items;
    }

    public void setItems(List<HotMicroblogInfo> items) {
        this.items = items;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
