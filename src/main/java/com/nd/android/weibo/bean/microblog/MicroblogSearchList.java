package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 微博搜索结果.
 */
public class MicroblogSearchList extends MicroblogBaseType {
    @JsonProperty("items")
    private List<MicroblogsSearchResultItems> items;
    @JsonProperty("count")
    private int count;

    public List<MicroblogsSearchResultItems> getItems() {
        return items;
    }

    public void setItems(List<MicroblogsSearchResultItems> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
