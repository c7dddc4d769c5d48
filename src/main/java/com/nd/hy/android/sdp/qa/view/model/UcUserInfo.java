/*
 * Holds a user profile read from JSON by Jackson, with each field bound to a snake_case key
 * through @JsonProperty, and it can be passed between components because it is Serializable.
 * Organisation details sit in the nested OrgExinfoBean, which is bound the same way under
 * org_exinfo. getUcName picks the label to show: display_name first, then the organisation's
 * real_name, then the numeric user_id.
 */
package com.nd.hy.android.sdp.qa.view.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;

import java.io.Serializable;

public class UcUserInfo implements Serializable{
    /**
     * user_id : 123123123
     * nick_name : NickName
     * nick_name_full : nick_name_full
     * nick_name_short : nick_name_short
     * create_time : 2016-04-23 15:32:00
     * org_exinfo : {"org_user_code":"orguser1234567","org_name":"body1234567","node_name":"wy1234567","node_id":"nodeId1234567","real_name":"realname1234567","org_id":"1234567"}
     */

    @JsonProperty(value = "user_id")
    private long userId;
    @JsonProperty(value = "user_name")
    private String userName;
    @JsonProperty(value = "nick_name")
    private String nickName;
    @JsonProperty(value = "nick_name_full")
    private String nickNameFull;
    @JsonProperty(value = "nick_name_short")
    private String nickNameShort;
    @JsonProperty(value = "create_time")
    private String createTime;
    @JsonProperty(value = "org_exinfo")
    private OrgExinfoBean orgExinfo;


    @JsonProperty(value = "display_name")
    private String displayName;

    @JsonProperty(value = "icon")
    private String icon;
    private VipParams vip;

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

    public OrgExinfoBean getOrgExinfo() {
        return orgExinfo;
    }

    public void setOrgExinfo(OrgExinfoBean orgExinfo) {
        this.orgExinfo = orgExinfo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public VipParams getVip() {
        return vip;
    }

    public void setVip(VipParams vip) {
        this.vip = vip;
    }

    /**
     * Each name is tested with TextUtils.isEmpty, which treats null and "" alike, so an empty
     * string falls through to the next choice. For example, with display_name "", no org_exinfo
     * and user_id 123123123, the result is "123123123".
     */
    public String getUcName(){
        if(!TextUtils.isEmpty(getDisplayName())){
            return getDisplayName();
        }else if(getOrgExinfo() != null && !TextUtils.isEmpty(getOrgExinfo().getRealName())){
            return getOrgExinfo().getRealName();
        }else{
            // userId is a primitive long, so if user_id was never set this returns "0" rather than
            // null.
            return String.valueOf(getUserId());
        }
    }
    /**
     * Carries the organisation-side identity of the user. Only realName is read by getUcName; the
     * full and short forms of the real name and the other fields are plain carried data.
     */
    public static class OrgExinfoBean implements Serializable{
        /**
         * org_user_code : orguser1234567
         * org_name : body1234567
         * node_name : wy1234567
         * node_id : nodeId1234567
         * real_name : realname1234567
         * org_id : 1234567
         */

        @JsonProperty(value = "org_user_code")
        private String orgUserCode;
        @JsonProperty(value = "org_name")
        private String orgName;
        @JsonProperty(value = "node_name")
        private String nodeName;
        @JsonProperty(value = "node_id")
        private String nodeId;
        @JsonProperty(value = "real_name")
        private String realName;
        /**
         * real_name_full and real_name_short are not in the sample above; when they are missing
         * from the JSON they stay null.
         */
        @JsonProperty(value = "real_name_full")
        private String realNameFull;
        @JsonProperty(value = "real_name_short")
        private String realNameShort;
        @JsonProperty(value = "org_id")
        private String orgId;

        public String getOrgUserCode() {
            return orgUserCode;
        }

        public void setOrgUserCode(String orgUserCode) {
            this.orgUserCode = orgUserCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealNameFull() {
            return realNameFull;
        }

        public void setRealNameFull(String realNameFull) {
            this.realNameFull = realNameFull;
        }

        public String getRealNameShort() {
            return realNameShort;
        }

        public void setRealNameShort(String realNameShort) {
            this.realNameShort = realNameShort;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }
    }
}
