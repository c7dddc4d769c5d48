/*
 * Holds a page of PraiseUser entries; getMaxId reports the interaction id of the last entry.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PraiseUserList {
	List<PraiseUser> mList;

	public PraiseUserList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<PraiseUser> getList() {
		return mList;
	}

	public void setList(List<PraiseUser> list) {
		mList = list;
	}
	
	/**
	 * Falls back to Long.MAX_VALUE, not 0, when the list is empty or when the last entry or its
	 * action is null.
	 */
	public long getMaxId() {
		long id = Long.MAX_VALUE;
		if (null != mList && !mList.isEmpty()) {
			PraiseUser user = mList.get(mList.size() - 1);
			if (null != user) {
				CmtIrtInterAction action = user.getInterAction();
				if (null != action) {
					id = action.getIrtId();
				}
			}
		}
		return id;
	}
}
