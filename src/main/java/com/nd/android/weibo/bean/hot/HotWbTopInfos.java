package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 热门聚合列表.
 */
public class HotWbTopInfos extends MicroblogBaseType {
    @JsonProperty("items")
    private List<HotWbTopInfo> items;

    public List<HotWbTopInfo> getItems() {
        return items;
    }

    public void setItems(List<HotWbTopInfo> items) {
        this.items = items;
    }
}
