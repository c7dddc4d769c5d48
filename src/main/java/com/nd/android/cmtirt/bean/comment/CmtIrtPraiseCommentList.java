/*
 * Wraps the items array of a praise response as a list of CmtIrtPraiseComment entries. The list
 * stays null when the JSON has no items key.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 用户点赞列表
 */
public class CmtIrtPraiseCommentList extends CmtIrtBaseType {

	private static final long serialVersionUID = -4392060656900573861L;

	/**
	 * Package-private, so classes in this package can read it without the getter.
	 */
	@JsonProperty("items")
	List<CmtIrtPraiseComment> mItems;

	public CmtIrtPraiseCommentList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<CmtIrtPraiseComment> getItems() {
		return mItems;
	}

	public void setItems(List<CmtIrtPraiseComment> items) {
		this.mItems = items;
	}

}
