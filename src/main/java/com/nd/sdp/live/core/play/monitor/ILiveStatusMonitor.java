package com.nd.sdp.live.core.play.monitor;

/**
 * Implementations poll the broadcast state and drive charging and seat release for one room
 * identified by bid.
 */
public interface ILiveStatusMonitor {
    /**
     * 直播信息监听,非直播间模式，路由模式，半屏转全屏模式
     *
     * @param broadcastStyle  播放类型
     * @param playBid 直播间的bid
     */
    void startLiveCheck(int broadcastStyle, int playBid);

    /**
     * Stops the polling started by startLiveCheck; calling it with no active poll is expected to
     * be harmless.
     */
    void stopLiveCheck();

    /**
     * 计费打点事件，定时器
     */
    void maintainChargeTimer(int playBid, String hid, int watchType);

    /**
     * 计费打点事件，结束
     */
    void stopChargeTimer(int playBid, String hid, int watchType);

    /**
     * 直播座位退出
     * @param playBid bid
     * @param hid hid
     */
    void liveSeatOut(int playBid, String hid);
}
