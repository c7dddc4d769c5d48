/*
 * Holds how a user is shown, as Jackson maps it: id and user name, nickname variants, display
 * names, creation time, icon and a nested UcOrgExInfo. Every field is set straight from its JSON
 * key, and no name is computed from another. A caller that wants a fallback between displayName
 * and nickName must choose one itself.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UcUserDisplayFacade {

    /**
     * Primitive long: a reply without user_id leaves 0, not null.
     */
    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("nick_name")
    private String nickName;

    @JsonProperty("nick_name_full")
    private String nickNameFull;

    @JsonProperty("nick_name_short")
    private String nickNameShort;

    /**
     * Nested organisation block; it is null when the reply has no org_exinfo, so check it before
     * reading its fields.
     */
    @JsonProperty("org_exinfo")
    private UcOrgExInfo orgExInfo;

    @JsonProperty("display_name")
    private String displayName;

    @JsonProperty("display_real_name")
    private String displayRealName;

    /**
     * Kept as the raw string, not parsed into a date.
     */
    @JsonProperty("create_time")
    private String createTime;

    /**
     * Icon reference stored as delivered; nothing here resolves or checks it.
     */
    @JsonProperty("icon")
    private String icon;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickNameFull() {
        return nickNameFull;
    }

    public void setNickNameFull(String nickNameFull) {
        this.nickNameFull = nickNameFull;
    }

    public String getNickNameShort() {
        return nickNameShort;
    }

    public void setNickNameShort(String nickNameShort) {
        this.nickNameShort = nickNameShort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UcOrgExInfo getOrgExInfo() {
        return orgExInfo;
    }

    public void setOrgExInfo(UcOrgExInfo orgExInfo) {
        this.orgExInfo = orgExInfo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayRealName() {
        return displayRealName;
    }

    public void setDisplayRealName(String displayRealName) {
        this.displayRealName = displayRealName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
