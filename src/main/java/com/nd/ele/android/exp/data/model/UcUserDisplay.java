package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * How a user shows in the exam player: id, avatar, name and organisation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcUserDisplay implements Serializable {

    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("org_exinfo")
    private OrgExinfo orgExinfo;

    public long getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public OrgExinfo getOrgExinfo() {
        return orgExinfo;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrgExinfo implements Serializable {

        @JsonProperty("node_name")
        private String nodeName;

        public String getNodeName() {
            return nodeName;
        }
    }
}
