package com.nd.sdp.im.imcore.callback;

/**
 * 登录状态回调接口
 */
public interface OnLoginStatusChangedListener extends ICommonCallback {
	/**
	 * 登录成功回调方法
	 * @param userUid 当前登录用户uid
	 * @param pointId 当前登录的PTokenID
	 */
	void onLoginSuccess(long userUid, long pointId);
	/**
	 * 用户被踢回调方法
	 */
	void onForceOffline();
}
