package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * 连接层连接状态回调接口
 */
public interface OnConnectStatusChangedListener extends ICommonCallback {
	/**
	 * 连接状态回调方法
	 * @param pStatus 连接状态
	 */
	void onConnectStatusChanged(IMConnectionLayerStatus pStatus);
}
