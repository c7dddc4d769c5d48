/*
 * Serializable bean for one configuration item, filled by Jackson from JSON. Keys such as
 * "use_flag", "uids_a" and "threshold" map onto fields with different Java names. It is the
 * element type of the "items" list in MicroblogConfigInfos.
 */
package com.nd.android.weibo.bean.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MicroblogConfigInfo implements Serializable{
	
	private static final long serialVersionUID = -810979404595611949L;
	
	@JsonProperty("id")
	private String id;
	@JsonProperty("type")
	private String type;
	/**
	 * Jackson merges the field and its getter under the key "use_flag", since both have the
	 * implicit name userFlag.
	 */
	@JsonProperty("use_flag")
	private int userFlag;
	/**
	 * A HashSet, so repeated uids in the JSON array keep one entry each.
	 */
	@JsonProperty("uids_a")
	private HashSet<Long> uidsA;
	@JsonProperty("uids_b")
	private HashSet<Long> uidsB;
	@JsonProperty("threshold")
	private int threShold;
	
	public MicroblogConfigInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	/**
	 * Returns the stored set itself; it is null if "uids_a" was absent and no setter has been
	 * called.
	 */
	public Set<Long> getUidsA() {
		return uidsA;
	}
	public void setUidsA(HashSet<Long> uidsA) {
		this.uidsA = uidsA;
	}
	public Set<Long> getUidsB() {
		return uidsB;
	}
	public void setUidsB(HashSet<Long> uidsB) {
		this.uidsB = uidsB;
	}
	public int getThreShold() {
		return threShold;
	}
	public void setThreShold(int threShold) {
		this.threShold = threShold;
	}
		
}
