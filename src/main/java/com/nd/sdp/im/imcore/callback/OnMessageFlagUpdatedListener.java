package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 消息状态变更回调接口
 */
public interface OnMessageFlagUpdatedListener extends ICommonCallback {

	/**
	 * 消息状态变更回调
	 *
	 * @param message 消息
	 * @param msgFlag 消息状态
	 * @param failReason 失败原因
	 */
	void onMessageFlagUpdated(ISendMessage message, int msgFlag, String failReason);

}
