package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 广场菜单项消息: how many new messages an item of the square menu has.
 */
public class MicroblogItemMsgExt {
    @JsonProperty("category_item_id")
    private String categoryItemId;
    @JsonProperty("msg_count")
    private int msgCount;
    @JsonProperty("has_tip")
    private boolean hasTip;

    public String getCategoryItemId() {
        return categoryItemId;
    }

    public void setCategoryItemId(String categoryItemId) {
        this.categoryItemId = categoryItemId;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public boolean getHasTip() {
        return hasTip;
    }

    public void setHasTip(boolean hasTip) {
        this.hasTip = hasTip;
    }
}
