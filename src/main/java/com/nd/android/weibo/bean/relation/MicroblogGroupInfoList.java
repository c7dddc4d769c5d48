package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 关注分组列表.
 */
public class MicroblogGroupInfoList extends MicroblogBaseType {
    @JsonProperty("items")
    private List<MicroblogGroupInfo> items;

    public List<MicroblogGroupInfo> getItems() {
        return items;
    }

    public void setItems(List<MicroblogGroupInfo> items) {
        this.items = items;
    }
}
