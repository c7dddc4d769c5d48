package com.nd.android.cmtirt.bean.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 互动配置 of a business and object type.
 */
public class CmtIrtConfig extends CmtIrtBaseType {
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
