/*
 * Serializable envelope that Jackson fills from JSON holding a "count" and an "items" array, each
 * element becoming a MicroblogConfigInfo.
 */
package com.nd.android.weibo.bean.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogConfigInfos implements Serializable{

	private static final long serialVersionUID = -2398060451742679565L;
	
	/**
	 * Copied from the JSON as sent; nothing here keeps it equal to the size of configInfos.
	 */
	@JsonProperty("count")
	private int count;
	@JsonProperty("items")
	private ArrayList<MicroblogConfigInfo> configInfos;
	
	public MicroblogConfigInfos() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public ArrayList<MicroblogConfigInfo> getConfigInfos() {
		return configInfos;
	}
	public void setConfigInfos(ArrayList<MicroblogConfigInfo> configInfos) {
		this.configInfos = configInfos;
	}
	
	
}
