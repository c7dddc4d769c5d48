package com.nd.sdp.livepush.common.core.event;

import com.nd.sdp.livepush.common.execption.BaseError;

/**
 * Object: OnDeviceInfoListener
 * Description:设备信息，及状态回调
 */

public interface OnDeviceInfoListener {

    /**
     * 设备错误回调
     */
    void onDeviceError(int ERROR_LEVEL, BaseError e);

    /**
     * 设备事件回调
     */
    void onDeviceInfo(int event, Object param, String desc);
}
