package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.Date;
import java.util.List;

/**
 * 微博可见范围列表: the scopes (squares, circles) the user sees, the one to show first, and until when the list holds.
 */
public class MicroblogScopeList extends MicroblogBaseType {
    @JsonProperty("items")
    private List<MicroblogScope> items;
    @JsonProperty("default_scope")
    private MicroblogScope defaultScope;
    @JsonProperty("expires_time")
    private Date expiresTime;

    public List<MicroblogScope> getItems() {
        return items;
    }

    public void setItems(List<MicroblogScope> items) {
        this.items = items;
    }

    public MicroblogScope getDefaultScope() {
        return defaultScope;
    }

    public void setDefaultScope(MicroblogScope defaultScope) {
        this.defaultScope = defaultScope;
    }

    public Date getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(Date expiresTime) {
        this.expiresTime = expiresTime;
    }
}
