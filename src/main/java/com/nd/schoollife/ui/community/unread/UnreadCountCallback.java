package com.nd.schoollife.ui.community.unread;

import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;

/**
 * Callback for forum unread info results.
 */
public interface UnreadCountCallback {
	/**
	 * Delivers the unread info on success; failures arrive through onFailure instead.
	 */
	public void onSuccess(FourmUnreadInfo result);
	public void onFailure(Throwable throwable);
}
