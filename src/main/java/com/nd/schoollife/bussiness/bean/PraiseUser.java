/*
 * Wraps one CmtIrtInterAction so praising users can be handled as beans; it is null until set.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.sdp.imapp.fix.Hack;

public class PraiseUser {
	
	private CmtIrtInterAction mInterAction;

	public PraiseUser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CmtIrtInterAction getInterAction() {
		return mInterAction;
	}

	public void setInterAction(CmtIrtInterAction interAction) {
		mInterAction = interAction;
	}
	
}
