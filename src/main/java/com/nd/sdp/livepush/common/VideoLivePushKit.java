/*
 * Declares the abstract base that drives live pushing through a manager of type VLM, with sessions
 * described by configs of type CONFIG. The constructor calls the subclass's buildVideoLiveManager
 * once and keeps the result. preInit, initKit, session attach, detach and update, watermark
 * toggles, camera switching and listener registration all delegate to that manager. Starting,
 * pausing, resuming and stopping the push, resource streaming, teardown and the SDK version are
 * left to subclasses. SmartLivePushComponent creates a kit, calls preInit, and calls destroyKit on
 * teardown.
 */
package com.nd.sdp.livepush.common;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.capturer.VideoLiveResourceStream;
import com.nd.sdp.livepush.common.core.VideoLiveManager;
import com.nd.sdp.livepush.common.core.config.VideoLivePushConfiguration;
import com.nd.sdp.livepush.common.core.event.IStatisticsListener;
import com.nd.sdp.livepush.common.core.event.OnDeviceInfoListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushErrorListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushInfoListener;
import com.nd.sdp.livepush.common.core.event.OnVideoLiveNetworkListener;
import com.nd.sdp.livepush.common.execption.BaseError;

/**
 * 直播推流框架
 * <p>
 * kit去做管理，不应该显式声明出来，不应该区分直播的业务，我们所能允许的就是session级别，而我们在使用的时候，仅仅是根据某种特征
 * 进行区分，而不进行数据查询，直到传递到kit，端开始加锁和查询
 */
public abstract class VideoLivePushKit<VLM extends VideoLiveManager, CONFIG extends VideoLivePushConfiguration> {

    /**
     * Set once in the constructor and never replaced; the listener methods below skip their call
     * when it is null.
     */
    private VLM mVideoLiveManager = null;

    public VideoLivePushKit(){
        // buildVideoLiveManager runs inside the superclass constructor, before subclass field
        // initializers and constructor bodies run, so overrides must not rely on subclass fields.
        mVideoLiveManager = buildVideoLiveManager();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void preInit(Context context,
                        VideoLiveManager.PreInitListener listener){
        // The manager reports the outcome through the listener's onSuccess or onFail.
        getVideoLiveManager().preInit(context,listener);
    }

    /**
     * 整个框架的初始化
     */
    public void initKit(Context context) {
        getVideoLiveManager().init(context);
    }

    /**
     * 创建一个推流session
     * 这里这么关心业务名称真的合适么？？？
     */
    public void attachSession(CONFIG config) {
        //创建当前直播的session
        getVideoLiveManager().buildSession(config);
    }

    /**
     * 删除一个session
     * 同上，不应该关注业务的id
     */
    public void detachSession(CONFIG config) {
        try {
            // The session is removed by the config's name. A BaseError is printed and swallowed,
            // so callers get no signal that the detach failed.
            getVideoLiveManager().detachSession(config.getName());
        } catch (BaseError baseError) {
            baseError.printStackTrace();
        }
    }

    /**
     * 更新session参数
     */
    public void updateSessionConfig(CONFIG config) {
        // The whole config is passed on; the manager decides which session it updates.
        getVideoLiveManager().updateSessionConfig(config);
    }

    /***
     * 开始推流
     */
    public abstract void startPush();

    /**
     * 暂停推流
     */
    public abstract void pausePush();

    /**
     * 恢复推流
     */
    public abstract void resumePush();

    /**
     * 结束推流
     * 这里的针对所有的推流都是开始,暂停,恢复才什么意思?
     */
    public abstract void stopPush();

    /**
     * Subclasses decide how a VideoLiveResourceStream is fed into the push.
     */
    public abstract void configResourceLive(VideoLiveResourceStream stream);

    /**
     * 设置开关是否有水印
     */
    @Deprecated
    public void showWaterMark() {
        // Although deprecated, the watermark toggles still delegate to the manager.
        getVideoLiveManager().showWaterMark();
    }

    @Deprecated
    public void hideWaterMark() {
        getVideoLiveManager().hideWaterMark();
    }

    /**
     * 交换摄像头
     */
    public void switchCamera() {
        // Takes no camera argument; the manager chooses which camera to switch to.
        getVideoLiveManager().switchCamera();
    }


    /**
     * 销毁
     */
    public abstract void destroyKit();

    /**
     * sdk的版本号
     */
    public abstract String sdkVersion();

    /**
     * Subclasses reach the manager through this accessor.
     */
    protected VLM getVideoLiveManager() {
        return mVideoLiveManager;
    }

    /**
     * Called exactly once per kit, from the constructor; the result becomes the manager for every
     * delegating method.
     */
    public abstract  VLM buildVideoLiveManager();

    /**
     * This add/remove pair and each one below does nothing when the manager is null.
     */
    public void addNetworkListener(OnVideoLiveNetworkListener netWorkListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().addNetworkListener(netWorkListener);
        }
    }

    public void removeNetworkListener(OnVideoLiveNetworkListener netWorkListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().removeNetworkListener(netWorkListener);
        }
    }

    public void addPushErrorListener(OnLivePushErrorListener pushErrorListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().addPushErrorListener(pushErrorListener);
        }
    }

    public void removePushErrorListener(OnLivePushErrorListener pushErrorListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().removePushErrorListener(pushErrorListener);
        }
    }

    public void addDeviceInfoListener(OnDeviceInfoListener deviceInfoListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().addDeviceInfoListener(deviceInfoListener);
        }
    }

    public void removeDeviceInfoListener(OnDeviceInfoListener deviceInfoListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().removeDeviceInfoListener(deviceInfoListener);
        }
    }

    public void addPushInfoListener(OnLivePushInfoListener liveInfoListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().addPushInfoListener(liveInfoListener);
        }
    }

    public void removePushInfoListener(OnLivePushInfoListener liveInfoListener) {
        if (getVideoLiveManager() != null) {
            getVideoLiveManager().removePushInfoListener(liveInfoListener);
        }
    }

    public void addStatisticsListener(IStatisticsListener statisticsListener){
        if(getVideoLiveManager() != null){
            getVideoLiveManager().addStatisticsListener(statisticsListener);
        }
    }

    public void removeStatisticsListener(IStatisticsListener statisticsListener){
        if(getVideoLiveManager() != null){
            getVideoLiveManager().removeStatisticsListener(statisticsListener);
        }
    }
}
