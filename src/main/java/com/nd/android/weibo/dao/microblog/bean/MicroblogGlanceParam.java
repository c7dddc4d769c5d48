package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 阅读记录的请求体.
 */
public class MicroblogGlanceParam extends MicroblogBaseType {
    @JsonProperty("mb_id")
    private String mbId;

    public String getMbId() {
        return mbId;
    }

    public void setMbId(String mbId) {
        this.mbId = mbId;
    }
}
