/*
 * Abstract base for a live-video player tied to a display type T and a configuration type C.
 * Subclasses supply playback, seeking, recording, decoding and teardown. This class holds the
 * configuration, the display and three listener lists. The configuration must be accepted by
 * initVideoLivePlayConfiguration before the play-path methods are used, because they read and
 * write it directly. Network events come in through onNetWorkChange, which tags each event with a
 * numeric code and passes it to every registered network listener.
 */
package com.nd.sdp.liveplay.common.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;
import com.nd.sdp.liveplay.common.event.VideoLiveErrorListener;
import com.nd.sdp.liveplay.common.event.VideoLiveNetworkListener;
import com.nd.sdp.liveplay.common.event.VideoLiveStateListener;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.sdp.liveplay.common.network.event.ConnectivityChanged;
import com.nd.sdp.liveplay.common.network.event.WifiSignalStrengthChanged;

import java.util.LinkedList;
import java.util.List;

public abstract class VideoLiveMediaPlayer<T extends VideoLiveDisplay, C extends VideoLivePlayConfiguration> {

    /**
     * Not assigned in this class, so getVideoLiveDisplay returns null until a subclass sets it.
     */
    protected T videoLiveDisplay;
    /**
     * Stays null until initVideoLivePlayConfiguration accepts a valid configuration. The path
     * methods below use it without a null check, so calling them earlier throws
     * NullPointerException.
     */
    protected C videoLivePlayConfiguration;

    /**
     * These are plain LinkedLists with no synchronization. Adding the same listener twice
     * registers it twice, and remove drops only the first matching entry.
     */
    private List<VideoLiveErrorListener> videoLiveErrorListeners = new LinkedList<VideoLiveErrorListener>();
    /**
     * Holds the state listeners served by the get, add and remove state-listener methods.
     */
    private List<VideoLiveStateListener> videoLiveInfoListeners = new LinkedList<VideoLiveStateListener>();
    private List<VideoLiveNetworkListener> videoLiveNetworkListeners = new LinkedList<VideoLiveNetworkListener>();

    public VideoLiveMediaPlayer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 开始播放
     * @throws BaseVideoLiveError
     */
    public abstract void play() throws BaseVideoLiveError;

    /**
     * 当前位置
     */
    public abstract int getCurrentPosition();

    /**
     * 总时长
     * @return
     */
    public abstract int getDuration();

    /**
     * 跳转到某个时间点
     * @param value
     * @throws BaseVideoLiveError
     */
    public abstract void seekTo(float value) throws BaseVideoLiveError;
    /**
     * 播放暂停
     * @throws BaseVideoLiveError
     */
    public abstract void pause() throws BaseVideoLiveError;

    /**
     * 播放暂停恢复
     * @throws BaseVideoLiveError
     */
    public abstract void resume() throws BaseVideoLiveError;
    public abstract void stop() throws BaseVideoLiveError;
    public abstract boolean isPlaying();
    public abstract void reset() throws BaseVideoLiveError;
    /**
     * 释放内核
     * @throws BaseVideoLiveError
     */
    public abstract void destoryPlayer() throws BaseVideoLiveError;


    public abstract void startRecord(String recordFilePath) throws BaseVideoLiveError;
    public abstract void stopRecord();

    /**
     * 开启或者关闭硬件解码
     * @param hardwareAccelerate true 开启 false 关闭
     */
    public abstract void enableHardwareAccelerate(boolean hardwareAccelerate) throws BaseVideoLiveError;
    /**
     * 初始化播放服务器节点信息
     * @param playConfiguration
     * @throws BaseVideoLiveError
     */
    public void initVideoLivePlayConfiguration(C playConfiguration) throws BaseVideoLiveError {
        // Validity is decided by the configuration's own isValid. On failure, any previously
        // accepted configuration is kept and the error is thrown.
        if(playConfiguration.isValid()) {
            this.videoLivePlayConfiguration = playConfiguration;
        } else {
            throw new BaseVideoLiveError("播放参数有误");
        }
    }

    /**
     * 返回当前的播放地址
     * @return
     */
    public String getDisplayPath() {
        return videoLivePlayConfiguration.getPlayPath();
    }

    /**
     * 设置显示地址
     * @param path
     */
    public void setDisplayPath(String path) {
       videoLivePlayConfiguration.setPlayPath(path);
    }

    /**
     * 初始化显示窗口
     * @param context
     * @throws BaseVideoLiveError
     */
    public abstract void initVideoLiveDisplay(@NonNull Context context) throws BaseVideoLiveError;
    public T getVideoLiveDisplay() {
        return videoLiveDisplay;
    }
    /**
     * 网络通知
     */
    public void onNetWorkChange(Object data) {
        // Each listener gets the same code: 1 for ConnectivityChanged, 2 for
        // WifiSignalStrengthChanged, 0 for anything else including null. For example, a
        // WifiSignalStrengthChanged event reaches each non-null listener as onNetworkChange(2,
        // event, null).
        List<VideoLiveNetworkListener> tempListeners = getVideoLiveNetworkListeners();
        if(tempListeners != null) {
            for(VideoLiveNetworkListener lis : tempListeners) {
                if(lis != null) {
                    int where = 0;
                    if(data instanceof ConnectivityChanged) {
                        where = 1;
                    } else if (data instanceof WifiSignalStrengthChanged) {
                        where = 2;
                    }
                    lis.onNetworkChange(where, data, null);
                }
            }
        }
    }

    /**
     * 错误监听接口
     * @return
     */
    public List<VideoLiveErrorListener> getVideoLiveErrorListeners() {
        // Returns the live list rather than a copy, so changes made through it change who gets
        // notified.
        return videoLiveErrorListeners;
    }

    public void addVideoLiveErrorListener(VideoLiveErrorListener videoLiveErrorListener) {
        this.videoLiveErrorListeners.add(videoLiveErrorListener);
    }

    public void removeVideoLiveErrorListener(VideoLiveErrorListener videoLiveErrorListener){
        this.videoLiveErrorListeners.remove(videoLiveErrorListener);
    }

    /**
     * 视频直播当前状态监听
     * @return
     */
    public List<VideoLiveStateListener> getVideoLiveStateListeners() {
        return videoLiveInfoListeners;
    }

    public void addVideoLiveStateListener(VideoLiveStateListener videoLiveStateListener) {
        this.videoLiveInfoListeners.add(videoLiveStateListener);
    }

    public void removeVideoLiveStateListener(VideoLiveStateListener videoLiveStateListener) {
        this.videoLiveInfoListeners.remove(videoLiveStateListener);
    }


    /**
     * 网络监听
     * @return
     */
    public List<VideoLiveNetworkListener> getVideoLiveNetworkListeners() {
        return videoLiveNetworkListeners;
    }

    public void addVideoLiveNetworkListener(VideoLiveNetworkListener videoLiveNetworkListener) {
        this.videoLiveNetworkListeners.add(videoLiveNetworkListener);
    }

    public void removeVideoLiveNetworkListener(VideoLiveNetworkListener videoLiveNetworkListener) {
        this.videoLiveNetworkListeners.remove(videoLiveNetworkListener);
    }
    public C getVideoLivePlayConfiguration() {
        return videoLivePlayConfiguration;
    }
    /**
     * 切换地址
     */
    public boolean changePlayPath(String playPath) {
        // Unlike setDisplayPath, this returns the boolean from the configuration's setPlayPath.
        // Its meaning is defined by the configuration class.
        return videoLivePlayConfiguration.setPlayPath(playPath);
    }
}
