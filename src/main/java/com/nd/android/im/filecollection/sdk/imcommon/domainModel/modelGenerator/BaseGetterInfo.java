/*
 * Holds the paging and ordering settings shared by the getters and searchers: offset, limit, sort
 * type and order type. The constructor always overwrites the field defaults, including the limit
 * of 20.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import com.nd.sdp.imapp.fix.Hack;

public class BaseGetterInfo {
	protected int    mOffset		= 0;
	protected String mSortType	= "";
	protected String mOrderType	= "";
	protected int    mLimit		= 20;

	public BaseGetterInfo(int pOffset, int pLimit, String pSortType, String pOrderType) {
		super();
		this.mOffset = pOffset;
		this.mLimit = pLimit;
		this.mSortType = pSortType;
		this.mOrderType = pOrderType;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getOffset() {
		return mOffset;
	}

	public void setOffset(int pOffset) {
		mOffset = pOffset;
	}

	public String getSortType() {
		return mSortType;
	}

	public void setSortType(String pSortType) {
		mSortType = pSortType;
	}

	public String getOrderType() {
		return mOrderType;
	}

	public void setOrderType(String pOrderType) {
		mOrderType = pOrderType;
	}

	/**
	 * Callers mark the end when a page holds fewer items than this value. With a limit of 0, no
	 * count is smaller, so no page is ever reported as the last.
	 */
	public int getLimit() {
		return mLimit;
	}

	public void setLimit(int pLimit) {
		mLimit = pLimit;
	}
}
