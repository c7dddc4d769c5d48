package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博搜索结果项.
 */
public class MicroblogsSearchResultItems extends MicroblogBaseType {
    @JsonProperty("microblog")
    private MicroblogInfo microblogInfo;

    public MicroblogInfo getMicroblogInfo() {
        return microblogInfo;
    }

    public void setMicroblogInfo(MicroblogInfo microblogInfo) {
        this.microblogInfo = microblogInfo;
    }
}
