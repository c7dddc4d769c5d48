package com.nd.android.cmtirt.bean.threads;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 贴列表.
 */
public class CmtIrtThreadList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<CmtIrtThreadInfo> items;
    @JsonProperty("count")
    private int count;

    public List<CmtIrtThreadInfo> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtThreadInfo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
