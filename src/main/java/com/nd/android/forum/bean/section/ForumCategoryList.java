/*
 * Wraps a list of category nodes together with a count, both read by Jackson from the items and
 * count keys.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.List;

public class ForumCategoryList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

	@JsonProperty("items")
	private List<ForumCategoryInfo> mItems;

    /**
     * Read independently of items, so nothing here makes it equal items.size(); a missing key
     * leaves it at 0.
     */
    @JsonProperty("count")
    private int mCount;


    public ForumCategoryList() {
    }

	public List<ForumCategoryInfo> getItems() {
		return mItems;
	}

	public void setItems(List<ForumCategoryInfo> items) {
		mItems = items;
	}

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
