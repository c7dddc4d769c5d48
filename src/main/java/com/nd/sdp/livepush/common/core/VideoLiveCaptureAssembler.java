package com.nd.sdp.livepush.common.core;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.capturer.VideoLiveCapture;
import com.nd.sdp.livepush.common.core.config.VideoLivePushConfiguration;
import com.nd.sdp.livepush.common.core.event.IStatisticsListener;
import com.nd.sdp.livepush.common.core.event.OnDeviceInfoListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushErrorListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushInfoListener;
import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;
import com.nd.sdp.livepush.common.execption.BaseError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for the capture side of one session; the session builds it and forwards config, network and
 * destroy calls to it.
 */
public abstract class VideoLiveCaptureAssembler<PC extends VideoLivePushConfiguration> {


    /**
     * Stores both values before subclasses use them; init(Context) is not called here.
     */
    public VideoLiveCaptureAssembler(Context context, PC pushConfig) {
        this.pushConfig = pushConfig;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected PC pushConfig;

    /**
     * Plain ArrayLists with no dedupe: adding a listener twice calls it twice, and each remove
     * drops only one copy.
     */
    protected List<OnLivePushErrorListener> mErrorListeners = new ArrayList<>();
    protected List<OnLivePushInfoListener> mInfoListeners = new ArrayList<>();
    protected List<OnDeviceInfoListener> mDeviceInfoListeners = new ArrayList<>();
    protected List<IStatisticsListener> mStatisticsListeners = new ArrayList<>();

    protected VideoLiveDisplay videoLiveDisplay;//视频显示类

    /**
     * 动态或者静态图像采集类
     */
    private Map<String, VideoLiveCapture> captureMap = new ConcurrentHashMap();




    protected Context context;


    public abstract void init(Context context);

    /**
     * destroy inner manager
     */
    public abstract void destroy();


    /**
     * start push data ,client use , can throw execption
     *
     * @throws BaseError
     */
    public abstract void startPush(Context context) throws BaseError;


    /**
     * stop push data , client use ,can throw execption
     *
     * @throws BaseError
     */
    public abstract void stopPush() throws BaseError;


    /**
     * reset push data , client use
     */
    public abstract void reset();


    /**
     * pause video when live push</p>
     *
     * @throws BaseError
     */
    public abstract void pausePush() throws BaseError;

    /**
     * resume video when live push</p>
     *
     * @throws BaseError
     */
    public abstract void resumePush() throws BaseError;


    /**
     * init live when start app early</p>
     */
    public abstract void preInit(Context context);


    /**
     * start video capture preview
     *
     * @throws BaseError
     */
    public abstract void startPreview() throws BaseError;


    /**
     * stop video capture preview
     *
     * @throws BaseError
     */
    public abstract void stopPreview() throws BaseError;


    /**
     * switch video capture camera
     */
    public abstract void switchCamera();


    public abstract void showWaterMask();


    public abstract void hideWaterMask();

    public abstract void onNetWorkChange(Object event);


    public VideoLiveDisplay getVideoLiveDisplay() {

        return videoLiveDisplay;
    }




    /**
     * 得到成员采集类
     * @return
     */
    public Map<String, VideoLiveCapture> getCaptureMap() {
        return captureMap;
    }



    /**
     *   增加图像采集类
     * @param capture
     */
    public void addCaptureMap(VideoLiveCapture capture) {

        // Rebuilds the map in case a subclass cleared the field to null.
        if(captureMap==null) {
            captureMap = new ConcurrentHashMap();
        }

        // The key comes from the capture itself, so a null capture throws here before anything is
        // stored.
        captureMap.put(capture.getCapturerId(), capture);

    }

    /**
     *
     * @param captureMapID 根据唯一标识移除采集类
     *
     */
    public void removeCaptureMap(String captureMapID) {

        // Removing an unknown id does nothing.
        if (captureMap != null) {
            captureMap.remove(captureMapID);
        }

    }


    /**
     * add listener if you want to monitor error message</p>
     *
     * @param listener
     */
    public void addErrorListener(OnLivePushErrorListener listener) {
        mErrorListeners.add(listener);
    }


    public void removeErrorListeners(OnLivePushErrorListener listener) {
        mErrorListeners.remove(listener);
    }

    /**
     * add listener if you want to monitor push info
     *
     * @param listener
     */
    public void addPushInfoListener(OnLivePushInfoListener listener) {
        mInfoListeners.add(listener);
    }


    public void removePushInfoListener(OnLivePushInfoListener listener) {
        mInfoListeners.remove(listener);
    }


    /**
     * add listener if you want to monitor device info
     *
     * @param listener
     */
    public void addDeviceInfoListener(OnDeviceInfoListener listener) {
        mDeviceInfoListeners.add(listener);
    }


    public void removeDeviceInfoListener(OnDeviceInfoListener listener) {
        mDeviceInfoListeners.remove(listener);
    }


    public void addStatisticsListener(IStatisticsListener listener){
        mStatisticsListeners.add(listener);
    }

    public void removeStatisticsListener(IStatisticsListener listener){
        mStatisticsListeners.remove(listener);
    }

    /**
     * Swaps only the reference; subclasses must reapply settings themselves if they need them
     * live.
     */
    public void setConfiguration(PC configuration) {
        this.pushConfig = configuration;
    }


}
