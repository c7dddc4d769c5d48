package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

/**
 * 帖子列表.
 */
public class ForumPostList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("items")
    private List<ForumPostInfo> mItems;

    @JsonProperty("count")
    private int mCount;

    public List<ForumPostInfo> getItems() {
        return mItems;
    }

    public void setItems(List<ForumPostInfo> items) {
        mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
