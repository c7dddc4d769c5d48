package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 评论列表: the comments of an object, with the total count when it was asked for.
 */
public class CmtIrtCommentList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<CmtIrtComment> items;
    @JsonProperty("count")
    private int count;

    public List<CmtIrtComment> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtComment> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
