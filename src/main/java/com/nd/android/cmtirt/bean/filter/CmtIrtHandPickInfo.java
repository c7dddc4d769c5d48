package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * 精选或热门对象: its id and when its heat last changed.
 */
public class CmtIrtHandPickInfo extends CmtIrtBaseType {
    @JsonProperty("id")
    private String id;
    @JsonProperty("update_time")
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
