package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 即时通讯好友设置: whether the user lets microblog follows show in IM.
 */
public class IMFriendDataInfo {
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("action")
    private int action;
    @JsonProperty("type")
    private String type;
    @JsonProperty("user_flag")
    private int userFlag;
    @JsonProperty("open_im_setting")
    private boolean openImSetting;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public boolean isOpenImSetting() {
        return openImSetting;
    }

    public void setOpenImSetting(boolean openImSetting) {
        this.openImSetting = openImSetting;
    }
}
