/*
 * Adds the ID of the directory whose children are fetched to the paging settings. The constructor
 * takes the limit before the offset, the reverse of BaseGetterInfo's order.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import com.nd.sdp.imapp.fix.Hack;

public class DirGetterInfo extends BaseGetterInfo {
	private long    mParentID   = 0;

	public DirGetterInfo(long pParentID, int pLimit, int pOffset, String pSortType, String pOrderType) {
		super(pOffset, pLimit, pSortType, pOrderType);
		this.mParentID = pParentID;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getParentID() {
		return mParentID;
	}

	public void setParentID(long pParentID) {
		mParentID = pParentID;
	}
}
