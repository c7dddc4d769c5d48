package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 热门对象列表: the objects whose heat passes a score, hottest first.
 */
public class CmtIrtHotList extends CmtIrtBaseType {
    @JsonProperty("items")
    private List<CmtIrtHandPickInfo> items;
    @JsonProperty("count")
    private int count;

    public List<CmtIrtHandPickInfo> getItems() {
        return items;
    }

    public void setItems(List<CmtIrtHandPickInfo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
