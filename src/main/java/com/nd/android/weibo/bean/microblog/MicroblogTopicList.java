package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 话题列表.
 */
public class MicroblogTopicList extends MicroblogBaseType {
    @JsonProperty("items")
    private List<MicroblogTopic> items;
    @JsonProperty("count")
    private int count;

    public List<MicroblogTopic> getItems() {
        return items;
    }

    public void setItems(List<MicroblogTopic> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
