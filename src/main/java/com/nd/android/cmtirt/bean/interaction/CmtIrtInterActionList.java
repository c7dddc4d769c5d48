package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import java.util.List;

/**
 * 互动列表: interactions (praise, favor, at...) with the total count when it was asked for, and
 * the object's counters when the server sends them.
 */
public class CmtIrtInterActionList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<CmtIrtInterAction> items;
    @JsonProperty("count")
    private int count;
    @JsonProperty("object_counter")
    private CmtIrtObjectCounter objectCounter;

    public List<CmtIrtInterAction> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtInterAction> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CmtIrtObjectCounter getObjectCounter() {
        return objectCounter;
    }
}
