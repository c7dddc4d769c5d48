/*
 * Wraps a page of section members parsed from JSON. The count and items keys fill mCount and
 * mItems, and each item is a ForumSectionUserInfo, in the same way ForumTagList wraps tags.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ForumSectionUserList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("count")
    private int mCount;

    /**
     * Stays null when the items key is absent, since nothing else sets it.
     */
    @JsonProperty("items")
    private List<ForumSectionUserInfo> mItems; // 圈子用户列表

    public ForumSectionUserList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ForumSectionUserInfo> getItems() {
        return mItems;
    }

    public void setItems(List<ForumSectionUserInfo> items) {
        this.mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

}
