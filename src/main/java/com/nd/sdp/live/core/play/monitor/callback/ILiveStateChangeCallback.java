package com.nd.sdp.live.core.play.monitor.callback;

import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * 直播状态变化回调
 */
public interface ILiveStateChangeCallback {
    /**
     * 直播状态变化
     * @param broadcast
     */
    void onLiveStateChange(VideoLiveBroadcast broadcast);

    /**
     * 主动退出
     */
    void onExit();
}
