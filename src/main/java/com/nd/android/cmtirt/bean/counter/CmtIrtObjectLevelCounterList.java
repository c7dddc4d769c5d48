package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象分级计数列表.
 */
public class CmtIrtObjectLevelCounterList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<CmtIrtObjectLevelCounter> items;

    public List<CmtIrtObjectLevelCounter> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtObjectLevelCounter> items) {
        this.items = items;
    }
}
