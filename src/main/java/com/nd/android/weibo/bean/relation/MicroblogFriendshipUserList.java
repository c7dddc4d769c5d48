package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 关注或粉丝列表.
 */
public class MicroblogFriendshipUserList extends MicroblogBaseType {
    @JsonProperty("items")
    private List<MicroblogFriendshipUserInfo> items;
    @JsonProperty("count")
    private int count;

    public List<MicroblogFriendshipUserInfo> getItems() {
        return items;
    }

    public void setItems(List<MicroblogFriendshipUserInfo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
