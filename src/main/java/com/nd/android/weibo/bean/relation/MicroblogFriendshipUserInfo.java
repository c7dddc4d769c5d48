package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 关注或粉丝列表项.
 */
public class MicroblogFriendshipUserInfo extends MicroblogBaseType {
    @JsonProperty("fid")
    private long fid;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("fans_num")
    private int fansNum;

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
