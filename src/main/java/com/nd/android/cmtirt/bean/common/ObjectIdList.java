package com.nd.android.cmtirt.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象id列表 as the server answers it.
 */
public class ObjectIdList extends CmtIrtBaseType {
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
