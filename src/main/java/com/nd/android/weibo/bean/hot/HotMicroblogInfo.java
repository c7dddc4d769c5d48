package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;

/**
 * 热门微博: a microblog of the hot list.
 */
public class HotMicroblogInfo extends MicroblogBaseType {
    @JsonProperty("microblog")
    private MicroblogInfo microblogInfo;

    public MicroblogInfo getMicroblogInfo() {
        return microblogInfo;
    }

    public void setMicroblogInfo(MicroblogInfo microblogInfo) {
        this.microblogInfo = microblogInfo;
    }
}
