/*
 * Holds a user's organisation details as Jackson maps them: a user code, node and organisation ids
 * and names, and three real-name variants, each behind a plain getter and setter.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UcOrgExInfo {

	/**
	 * The Java name orgUsesrCode is used as it stands by the field, getter and setter; the JSON
	 * key is org_user_code.
	 */
	@JsonProperty("org_user_code")
	private String 	orgUsesrCode;
	
	/**
	 * nodeId and orgId are primitive longs, so a missing key reads 0 rather than null.
	 */
	@JsonProperty("node_id")
	private long 	nodeId;

	@JsonProperty("node_name")
	private String 	nodeName;

	@JsonProperty("real_name")
	private String 	realName;

	@JsonProperty("org_id")
	private long 	orgId;

	@JsonProperty("org_name")
	private String	orgName;

	/**
	 * realName, realNameFull and realNameShort come from separate keys; none of them is derived
	 * from another here.
	 */
	@JsonProperty("real_name_full")
	private String  realNameFull;
	
	@JsonProperty("real_name_short")
	private String  realNameShort;

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgUsesrCode() {
		return orgUsesrCode;
	}

	public void setOrgUsesrCode(String orgUsesrCode) {
		this.orgUsesrCode = orgUsesrCode;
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



}
