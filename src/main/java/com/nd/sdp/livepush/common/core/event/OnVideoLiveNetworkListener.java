/*
 * Callback for network changes during pushing; three int constants are declared for use as event
 * codes.
 */
package com.nd.sdp.livepush.common.core.event;

/**
 * Object: OnVideoLiveNetworkListener
 * Description:视频直播的推送过程中的网络变化回调
 */

public interface OnVideoLiveNetworkListener {

    public static final int NET_NOON = 0;//无网
    public static final int NET_CONNECTIVITY_CHANGE = 1;//网络可用性
    public static final int NET_SIGNAL_STRENGTH_CHANGE = 2;//信号强度

    void onNetworkChange (int event, Object param, String desc);

}
