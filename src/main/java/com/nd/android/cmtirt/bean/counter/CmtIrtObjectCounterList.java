package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象计数列表: the counters of several objects.
 */
public class CmtIrtObjectCounterList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<CmtIrtObjectCounter> items;
    @JsonProperty("count")
    private int count;

    public List<CmtIrtObjectCounter> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtObjectCounter> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
