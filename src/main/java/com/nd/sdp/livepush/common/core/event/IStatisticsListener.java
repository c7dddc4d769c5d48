/*
 * Callbacks that report push statistics: send speed, pending video and audio frames, and network
 * buffer counts.
 */
package com.nd.sdp.livepush.common.core.event;

/**
 * Object: IStatisticsListener
 * Description:推流状态回调
 */

public interface IStatisticsListener {
    /**
     * 视频+音频总的发送速度
     */
    void onSpeed(float speed);

    /**
     * 缓存帧数回调(累加还没发送出去的帧)
     */
    void onVideoCacheFrame(int videoBufferFrame);
    /**
     * The audio counterpart of onVideoCacheFrame, giving the count of audio frames not yet sent.
     */
    void onVoiceCacheFrame(int audioBufferFrame);

    /**
     * 网络buffer回调
     */
    void onBufferCount(int timeSingal, int frameBufferNum);
}
