package com.nd.sdp.im.imcore.callback;

/**
 * 底层通知异常回调接口
 */
public interface OnCoreErrorListener extends ICommonCallback {
	/**
	 * 上报底层异常
	 * @param pError 异常描述
	 */
	void reportError(Throwable pError);
}
