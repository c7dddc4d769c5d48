package com.nd.android.weibo.bean.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 投票选项: its text or picture (a content service dentry), and whether the user ticked it.
 */
public class VoteItem extends MicroblogBaseType {
    @JsonProperty("item_id")
    private long itemId;
    @JsonProperty("item_text")
    private String itemText;
    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("is_check")
    private boolean isCheck;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
