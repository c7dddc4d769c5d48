package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 用户id列表: users the current user mentioned lately.
 */
public class CmtIrtUidList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<Long> items;
    @JsonProperty("count")
    private int count;

    public List<Long> getItems() {
        return items;
    }

    public void setItems(List<Long> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
