/*
 * Wraps a list of full section records and a count, read by Jackson from the items and count keys.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumSectionList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("items")
	private List<ForumSectionInfo> mItems;

    /**
     * Bound separately from items, so it need not match the list size, and a missing key leaves it
     * at 0.
     */
    @JsonProperty("count")
    private int mCount;


    public ForumSectionList() {
    }

	public List<ForumSectionInfo> getItems() {
		return mItems;
	}

	public void setItems(List<ForumSectionInfo> items) {
		mItems = items;
	}

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
