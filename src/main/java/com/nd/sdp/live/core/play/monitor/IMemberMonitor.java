package com.nd.sdp.live.core.play.monitor;

/**
 * 类描述： 直播间账户计时回调
 *
 */
public interface IMemberMonitor {


    /**
     * 播放器回调中其他状态触发，计时启动
     */
    void startAccountTimer(String time);

    /**
     * 播放器回调中其他状态触发，计时暂停
     * 此为点击暂停，触发一次
     */
    void stopAccountTimer();

}
