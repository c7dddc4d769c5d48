/*
 * Adapts the AlivcLivePusher SDK to the VideoLiveCaptureAssembler contract and relays the SDK's
 * callbacks to the inherited listener lists. The constructor converts the push configuration into
 * an AlivcLivePushConfig. init then lazily builds the display view and the pusher and registers
 * this object as the SDK's error, network and info listener. startPreview only places the display
 * view in the container; the SDK preview begins when the display reports its surface created.
 * startPush sets logging and mirroring, starts the stream and starts the statistics manager.
 * destroy releases everything, so init must run before the control methods and destroy last.
 */
package com.nd.livepush.core;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushLogLevel;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.nd.livepush.core.config.VideoLivePushConfigurationImp;
import com.nd.livepush.core.datastatistics.DataStatisticsManager;
import com.nd.livepush.core.view.VideoLiveDisplayImp;
import com.nd.livepush.exception.VideoLiveError;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.VideoLiveCaptureAssembler;
import com.nd.sdp.livepush.common.core.event.IStatisticsListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushErrorListener;
import com.nd.sdp.livepush.common.core.event.OnLivePushInfoListener;
import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;
import com.nd.sdp.livepush.common.execption.BaseError;
import com.nd.sdp.livepush.common.utils.DebugUtils;

public class VideoLiveCaptureAssemblerImp extends VideoLiveCaptureAssembler<VideoLivePushConfigurationImp>
        implements VideoLiveDisplayImp.IVideoLiveDisplayCallback, AlivcLivePushErrorListener, AlivcLivePushNetworkListener
        , AlivcLivePushInfoListener, DataStatisticsManager.Callback {
    private static final String TAG = "LiveAssembler";

    /**
     * Created by init and set back to null by destroy; most methods read it through
     * getAlivcLivePusher.
     */
    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Built on the first startPush and stopped by stopPush. destroy stops it and drops it, so the
     * next push after a new init gets a fresh one.
     */
    private DataStatisticsManager dataStatisticsManager;

    /**
     * Derived once from pushConfig here and passed to the SDK each time init creates a pusher.
     */
    private AlivcLivePushConfig alivcLivePushConfig;

    public VideoLiveCaptureAssemblerImp(Context context, VideoLivePushConfigurationImp pushConfig) {
        super(context, pushConfig);
        // The conversion runs before preInit, so the SDK config exists before any other setup
        // step.
        alivcLivePushConfig = pushConfig.toObject();
        preInit(context);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // compile-time reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void preInit(Context context) {
    }

    @Override
    public void init(Context context) {
        // Repeated init calls reuse the existing display and pusher. registerListener still runs
        // each time and re-sets the same three listeners.
        if (videoLiveDisplay == null) {
            videoLiveDisplay = new VideoLiveDisplayImp(context);
            ((VideoLiveDisplayImp) videoLiveDisplay).addVideoLiveDisplayCallback(this);
        }

        if (mAlivcLivePusher == null) {
            mAlivcLivePusher = new AlivcLivePusher();
            mAlivcLivePusher.init(context, alivcLivePushConfig);
        }
        registerListener();
    }

    private void registerListener() {
        mAlivcLivePusher.setLivePushErrorListener(this);
        mAlivcLivePusher.setLivePushNetworkListener(this);
        mAlivcLivePusher.setLivePushInfoListener(this);
    }

    /**
     * Besides clearing the listeners, this destroys the pusher. It dereferences the pusher without
     * a check, so it needs a prior init.
     */
    private void unRegisterListener() {
        mAlivcLivePusher.setLivePushErrorListener(null);
        mAlivcLivePusher.setLivePushNetworkListener(null);
        mAlivcLivePusher.setLivePushInfoListener(null);
        mAlivcLivePusher.destroy();
    }

    /**
     * An Android view can have only one parent, so the view is first removed from any earlier
     * parent; otherwise addView would throw. The cast assumes that parent is a ViewGroup.
     */
    private void attachDisplayShow(ViewGroup container) {
        View view = videoLiveDisplay.getDisplayView();
        if (view != null) {
            // remove parent if exit
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
            // add
            container.addView(view);
        } else {
            DebugUtils.get().logd(TAG, "build view is null...");
        }

    }

    /**
     * Clears every child of the display view's parent, not only the display view, so sibling views
     * in the same container go too.
     */
    private void detachDisplayShow() {
        if (videoLiveDisplay != null) {
            ViewParent viewParent = videoLiveDisplay.getDisplayView().getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeAllViews();
            }
        }
    }

    public AlivcLivePusher getAlivcLivePusher() {
        return mAlivcLivePusher;
    }

    /**
     * Once this is null, preview, startPush and stopPush throw VideoLiveError, and the
     * null-checked surface callbacks do nothing until init creates a new pusher.
     */
    public void setAlivcLivePusherNull() {
        this.mAlivcLivePusher = null;
    }

    @Override
    public void reset() {

    }

    /**
     * The statistics manager is stopped before the pusher is destroyed, because it was built from
     * that pusher's stats object. The view is detached last.
     */
    @Override
    public void destroy() {
        if (dataStatisticsManager != null) {
            dataStatisticsManager.stop();
            dataStatisticsManager = null;
        }
        unRegisterListener();
        // 然后设置空指针
        setAlivcLivePusherNull();
        // 然后尝试移除所有view
        detachDisplayShow();
    }

    @Override
    public void onNetWorkChange(Object event) {

    }

    /**
     * 创建预览surfaceview
     *
     * @throws BaseError
     */
    void preview() throws BaseError {
        // Reached from surfaceCreated, so a destroyed pusher or missing display is reported as an
        // error rather than a crash.
        if (getAlivcLivePusher() == null) {
            throw new VideoLiveError("startPreview alivcMediaRecorder is null");
        }

        if (videoLiveDisplay == null) {
            throw new VideoLiveError("videoLiveDisplay is null");
        }
        // 获取SurfaceView
        SurfaceView view = ((VideoLiveDisplayImp) videoLiveDisplay).getDisplayView();
        // The SDK renders the camera preview into the SurfaceView created by init.
        getAlivcLivePusher().startPreview(view);
    }

    /**
     * Has no null check, so it needs a live pusher (after init, before destroy).
     */
    @Override
    public void stopPreview() {
        getAlivcLivePusher().stopPreview();
    }

    /**
     * 开始推流
     *
     * @param ctx
     * @throws BaseError
     */
    @Override
    public void startPush(Context ctx) throws BaseError {
        // An invalid configuration is rejected before the pusher is touched.
        if (!pushConfig.isValid()) {
            throw new VideoLiveError("startLive:直播配置无效!!!");
        }
        if (getAlivcLivePusher() == null) {
            throw new VideoLiveError("startPush alivcMediaRecorder is null");
        }

        boolean isDebug = false;
        // The log level changes only when the config has the key; without it the SDK keeps its own
        // level and no debug view is shown.
        if (pushConfig.containsKey("KEY_IS_DEBUG")) {
            isDebug = (boolean) pushConfig.get("KEY_IS_DEBUG");
            if (isDebug) {
                // Uses the inherited context field, not the ctx parameter.
                getAlivcLivePusher().showDebugView(context);
                getAlivcLivePusher().setLogLevel(AlivcLivePushLogLevel.AlivcLivePushLogLevelAll);
            } else {
                getAlivcLivePusher().setLogLevel(AlivcLivePushLogLevel.AlivcLivePushLogLevelError);
            }
        }

        // Autofocus and both mirror flags are set again on every push, so any earlier change is
        // overwritten.
        getAlivcLivePusher().setAutoFocus(true);
        getAlivcLivePusher().setPreviewMirror(false);
        getAlivcLivePusher().setPushMirror(false);


        getAlivcLivePusher().startPush(pushConfig.getPushURL());

        // Created once per pusher (destroy drops it), so later pushes on the same pusher reuse
        // its stats object.
        if (dataStatisticsManager == null) {
            dataStatisticsManager = new DataStatisticsManager(getAlivcLivePusher().getLivePushStatsInfo(), this);
        }
        // Runs on every push, including a restart of a manager kept from an earlier push.
        dataStatisticsManager.start();
    }

    @Override
    public void stopPush() throws BaseError {
        // 停止推流
        if (getAlivcLivePusher() == null) {
            throw new VideoLiveError("stopPush alivcMediaRecorder is null");
        }
        // A failure while stopping is only logged, so the statistics manager below is still
        // stopped.
        try {
            if (getAlivcLivePusher().isPushing()) {
                getAlivcLivePusher().stopPush();
            }
        } catch (Exception e) {
            Log.v(TAG, e.toString());
        }

        // Stopped but kept, so the next startPush restarts the same manager.
        if (dataStatisticsManager != null) {
            dataStatisticsManager.stop();
        }
    }

    @Override
    public void pausePush() throws BaseError {
        // Pausing stops the SDK push outright and resumePush restarts it with the same URL.
        // Neither touches the statistics manager.
        getAlivcLivePusher().stopPush();
    }

    @Override
    public void resumePush() throws BaseError {
        getAlivcLivePusher().startPush(pushConfig.getPushURL());
    }

    @Override
    public void showWaterMask() {

    }

    @Override
    public void hideWaterMask() {
    }

    @Override
    public void switchCamera() {
        getAlivcLivePusher().switchCamera();
    }

    @Override
    public VideoLiveDisplay getVideoLiveDisplay() {
        return videoLiveDisplay;
    }


    @Override
    public void startPreview() throws BaseError {
        // Only attaches the view to the container taken from the config. The SDK preview follows
        // later, through surfaceCreated.
        attachDisplayShow(pushConfig.getContainer());
    }


    @Override
    public void surfaceCreated(Surface surface, SurfaceHolder surfaceHolder) {
        DebugUtils.get().logd(TAG, "surfaceCreated");
        try {
            // A surface callback cannot throw BaseError, so preview failures are only logged.
            preview();
        } catch (BaseError baseError) {
            DebugUtils.get().loges(TAG, "surfaceChanged ", baseError);
        }
    }

    @Override
    public void surfaceChanged(Surface surface, SurfaceHolder surfaceHolder, int format, int width, int height) {
        DebugUtils.get().logd(TAG, "surfaceChanged");
        // camera surface变化
        if (getAlivcLivePusher() != null) {
            DebugUtils.get().loges(TAG, "surfaceChanged getAlivcLivePusher is null");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        DebugUtils.get().logd(TAG, "surfaceDestroyed");
        // The SDK preview is stopped whenever the display surface goes away, for example when the
        // view is detached.
        if (getAlivcLivePusher() != null) {
            getAlivcLivePusher().stopPreview();
        }
    }

    @Override
    public void onSpeed(float speed) {
        // Statistics from the manager are fanned out to every registered statistics listener; a
        // null list means none are registered.
        if (mStatisticsListeners != null) {
            for (IStatisticsListener l : mStatisticsListeners) {
                l.onSpeed(speed);
            }
        }
    }

    @Override
    public void onVideoCacheFrame(int cache) {
        if (mStatisticsListeners != null) {
            for (IStatisticsListener l : mStatisticsListeners) {
                l.onVideoCacheFrame(cache);
            }
        }
    }

    /**
     * Voice cache and buffer counts are received but not forwarded.
     */
    @Override
    public void onVoiceCacheFrame(int cache) {

    }

    @Override
    public void onBufferCount(int videoCount, int voiceCount) {

    }

    /*************************************error listener**************************************/

    @Override
    public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
        // Logged even when no error listeners exist. ALIVC_COMMON_INVALID_PARAM becomes code -22
        // and every other SDK error becomes code 0, both with the same message.
        DebugUtils.get().loges(TAG, "onSystemError=" + alivcLivePushError.getMsg());
        if (mErrorListeners != null) {
            VideoLiveError error;
            switch (alivcLivePushError) {
                case ALIVC_COMMON_INVALID_PARAM:
                    error = new VideoLiveError(-22, "未知错误");
                    break;
                default:
                    error = new VideoLiveError(0, "未知错误");
                    break;
            }
            for (OnLivePushErrorListener l : mErrorListeners) {
                l.onError(error);
            }
        }
    }

    @Override
    public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
        DebugUtils.get().loges(TAG, "onSDKError=" + alivcLivePushError.getMsg());
        if (mErrorListeners != null) {
            // SDK errors are not told apart; every listener gets code 0.
            VideoLiveError error = new VideoLiveError(0, "onSDKError");
            for (OnLivePushErrorListener l : mErrorListeners) {
                l.onError(error);
            }
        }
    }


    /*************************************net work listener**************************************/

    @Override
    public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
        // Network events reach the info listeners as integer state codes with null extras: poor
        // 11, recovery 13, reconnect start 13, reconnect success 14, reconnect failure 15.
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(11, null, null);
            }
        }
    }

    @Override
    public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(13, null, null);
            }
        }
    }

    @Override
    public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(13, null, null);
            }
        }
    }

    @Override
    public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(15, null, null);
            }
        }
    }

    @Override
    public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(14, null, null);
            }
        }
    }

    @Override
    public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
        if (mErrorListeners != null) {
            // A send timeout reaches the error listeners as code -110 and a connection failure as
            // -111, both with the message "onSDKError".
            VideoLiveError error = new VideoLiveError(-110, "onSDKError");
            for (OnLivePushErrorListener l : mErrorListeners) {
                l.onError(error);
            }
        }
    }

    @Override
    public void onConnectFail(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onConnectFail");
        if (mErrorListeners != null) {
            VideoLiveError error = new VideoLiveError(-111, "onSDKError");
            for (OnLivePushErrorListener l : mErrorListeners) {
                l.onError(error);
            }
        }

    }

    @Override
    public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
        // No replacement URL is ever supplied.
        return null;
    }

    @Override
    public void onSendMessage(AlivcLivePusher alivcLivePusher) {

    }

    /*************************************push status listener**************************************/

    @Override
    public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
        // Preview start and stop become state codes 31 and 32, and push start and stop become 23
        // and 25. Pause, resume, restart and first-frame events are only logged.
        DebugUtils.get().loges(TAG, "onPreviewStarted");
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(31, null, null);
            }
        }
    }

    @Override
    public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onPreviewStarted");
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(32, null, null);
            }
        }
    }

    @Override
    public void onPushStarted(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onPushStarted");
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(23, null, null);
            }
        }
    }

    @Override
    public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

    }

    @Override
    public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onPushPauesed");
    }

    @Override
    public void onPushResumed(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onPushResumed");
    }

    @Override
    public void onPushStoped(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onPushStoped");
        if (mInfoListeners != null) {
            for (OnLivePushInfoListener listener : mInfoListeners) {
                listener.onStateChange(25, null, null);
            }
        }
    }

    @Override
    public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onPushRestarted");
    }

    @Override
    public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
        DebugUtils.get().loges(TAG, "onFirstFramePreviewed");
    }

    /*************************************push statistics listener**************************************/
    @Override
    public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {
        // The SDK's drop-frame, bitrate and fps adjustments are only logged, with their two
        // integer arguments passed through as they are.
        DebugUtils.get().loges(TAG, "onDropFrame i:" + i + ",i1:" + i1);
    }

    @Override
    public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {
        DebugUtils.get().loges(TAG, "onAdjustBitRate i=" + i + ", i1=" + i1);
    }

    @Override
    public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {
        DebugUtils.get().loges(TAG, "onAdjustFps i=" + i + ", i1=" + i1);
    }

}
