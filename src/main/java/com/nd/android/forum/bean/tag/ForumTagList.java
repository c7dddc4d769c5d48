/*
 * Wraps a page of tags parsed from JSON: the count and items keys fill mCount and mItems, and each
 * item is a ForumTagInfo.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ForumTagList extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * Read from the count key on its own. Nothing here ties it to the size of mItems, so the two
     * values can differ.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<ForumTagInfo> mItems; // TAG列表

    public ForumTagList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ForumTagInfo> getItems() {
        return mItems;
    }

    public void setItems(List<ForumTagInfo> items) {
        this.mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

}
