/*
 * Pairs a count with a list of ForumSearchInfo entries, which Jackson fills from the count and
 * items keys.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumSearchList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * Bound separately from items, so it need not match the list size; a missing key gives 0.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<ForumSearchInfo> mItems;


    public ForumSearchList() {
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public List<ForumSearchInfo> getItems() {
        return mItems;
    }

    public void setItems(List<ForumSearchInfo> items) {
        mItems = items;
    }
}
