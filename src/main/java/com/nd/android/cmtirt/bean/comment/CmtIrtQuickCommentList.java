package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 快捷评论列表: the ready-made comment texts of a business type.
 */
public class CmtIrtQuickCommentList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<String> items;
    @JsonProperty("count")
    private int count;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
