package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 用户主页计数: how many users one follows and has as fans, and whether the current user follows them.
 */
public class MicroblogUserCounterInfo extends MicroblogBaseType {
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("idols_num")
    private int idosNum;
    @JsonProperty("fans_num")
    private int fansNum;
    @JsonProperty("microblog_num")
    private int microblogNum;
    @JsonProperty("is_followed")
    private boolean followed;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIdosNum() {
        return idosNum;
    }

    public void setIdosNum(int idosNum) {
        this.idosNum = idosNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getMicroblogNum() {
        return microblogNum;
    }

    public void setMicroblogNum(int microblogNum) {
        this.microblogNum = microblogNum;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
