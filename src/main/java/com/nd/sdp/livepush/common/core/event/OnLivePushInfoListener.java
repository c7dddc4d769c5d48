package com.nd.sdp.livepush.common.core.event;

/**
 * Object: OnLivePushInfoListener
 * Description:视频直播的推送过程中，如流状态通知，RTMP回调，一般视频直播的中的过程事件状态通知
 */

public interface OnLivePushInfoListener {

    /**
     * State/Event事件通知
     */
    void onStateChange(int code, Object param, String desc);

}
