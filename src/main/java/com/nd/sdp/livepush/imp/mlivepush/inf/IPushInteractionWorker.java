/*
 * Declares the callbacks that the main activity forwards to the interaction screen. They cover
 * live-state changes (start, pause, resume, stop), a request to show the stop-push confirmation
 * dialog, and the start, progress and finish events of network probing and background pushing; the
 * progress calls carry the remaining milliseconds.
 */
package com.nd.sdp.livepush.imp.mlivepush.inf;

public interface IPushInteractionWorker {

    /**
     * 监听直播结束
     */
    void changeLiveStateStop();
    /**
     * 监听直播暂停
     */
    void changeLiveStatePause();
    /**
     * 监听直播恢复
     */
    void changeLiveStateResume();

    /**
     * 监听直播启动
     */
    void changeLiveStateStart();

    /**
     * 弹窗提示是否结束直播
     */
    void openStopPushDialog();



    /**
     * 网络探测开始
     */
    void onBgDebugStart();

    /**
     * 网络探测中的回调
     * @param millisUntilFinished
     */
    void onBgDebugProcess(long millisUntilFinished);

    /**
     * 网络探测结束(定时)
     */
    void onBgDebugFinish();

    /**
     * 开始推流
     */
    void onBgPushStart(boolean isActiveByDebug);

    /**
     * 推流中回调
     * @param millisUntilFinished
     */
    void onBgPushProcess(long millisUntilFinished);

    /**
     * 推流结束
     */
    void onBgPushStop();
}
