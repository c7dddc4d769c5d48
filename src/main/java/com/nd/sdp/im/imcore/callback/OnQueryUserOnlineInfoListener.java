package com.nd.sdp.im.imcore.callback;

import android.support.annotation.NonNull;

import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

/**
 * 查询用户在线状态接口
 */
public interface OnQueryUserOnlineInfoListener extends ICommonCallback {

    /**
     * 查询用户在线状态回调方法
     * @param onlineInfo IMOnlineInfo
     */
    void onResponse(@NonNull IMOnlineInfo onlineInfo);

}
