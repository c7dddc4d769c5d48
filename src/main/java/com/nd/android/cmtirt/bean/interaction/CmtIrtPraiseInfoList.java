/*
 * Holds the current user's praise list as a count plus an ArrayList of CmtIrtUserPraiseInfo
 * entries, both filled from JSON.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 当前用户交互点赞列表
 */
public class CmtIrtPraiseInfoList extends CmtIrtBaseType {

	private static final long serialVersionUID = 4852137955600228282L;

	/**
	 * Taken from the count key and not from items.size(), so a count of 20 can arrive alongside 10
	 * items.
	 */
	@JsonProperty("count")
	private int count;

	@JsonProperty("items")
	private ArrayList<CmtIrtUserPraiseInfo> items;

	/**
	 * The guarded print never runs, so items stays null until it is set.
	 */
	public CmtIrtPraiseInfoList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ArrayList<CmtIrtUserPraiseInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<CmtIrtUserPraiseInfo> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
