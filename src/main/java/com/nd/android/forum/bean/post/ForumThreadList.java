package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

/**
 * 回帖列表.
 */
public class ForumThreadList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("items")
    private List<ForumThreadInfo> mItems;

    @JsonProperty("count")
    private int mCount;

    public List<ForumThreadInfo> getItems() {
        return mItems;
    }

    public void setItems(List<ForumThreadInfo> items) {
        mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
