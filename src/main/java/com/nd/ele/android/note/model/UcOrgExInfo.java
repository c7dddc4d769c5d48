/*
 * Holds the organization details that the user service returns alongside a user, such as real
 * names, employee code, organization and node. Jackson fills each field from its snake_case key,
 * and Serializable lets the object travel inside other serialized data.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * UC返回的用户信息中关于工号等相关扩展信息实体
 */
public class UcOrgExInfo implements Serializable{
    /**
     * Three name forms come back separately; plain, short and full are kept side by side and are
     * not derived from one another.
     */
    @JsonProperty("real_name")
    private String realName;

    @JsonProperty("real_name_short")
    private String realNameShort;

    @JsonProperty("real_name_full")
    private String realNameFull;

    /**
     * Employee code within the organization, kept as text.
     */
    @JsonProperty("org_user_code")
    private String orgUserCode;

    @JsonProperty("org_name")
    private String orgName;

    /**
     * Numeric ids are longs; if the key is missing from the payload, the field stays 0.
     */
    @JsonProperty("org_id")
    private long orgId;

    @JsonProperty("node_id")
    private long nodeId;

    /**
     * Display name of the organization node that nodeId identifies.
     */
    @JsonProperty("node_name")
    private String nodeName;

    public UcOrgExInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOrgUserCode() {
        return orgUserCode;
    }

    public void setOrgUserCode(String orgUserCode) {
        this.orgUserCode = orgUserCode;
    }

    public String getRealNameFull() {
        return realNameFull;
    }

    public void setRealNameFull(String realNameFull) {
        this.realNameFull = realNameFull;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getRealNameShort() {
        return realNameShort;
    }

    public void setRealNameShort(String realNameShort) {
        this.realNameShort = realNameShort;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }
}
