package com.nd.sdp.ele.android.video.core;

import android.view.MotionEvent;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.common.listener.OnPlayModeListener;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.tools.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events of one player (by app id), handed to its plugins that listen for them and to the
 * one outside listener set with {@link #setOnVideoListener}. An onBefore... event is stopped as
 * soon as one of them answers true.
 */
public class NotificationService {

    private static final Map<String, NotificationService> SERVICES = new HashMap<>();

    private final VideoPlayer mPlayer;
    private OnVideoListener mOnVideoListener;

    private NotificationService(VideoPlayer player) {
        mPlayer = player;
    }

    public static synchronized NotificationService newInstance(String appId, VideoPlayer player) {
        NotificationService service = new NotificationService(player);
        SERVICES.put(appId, service);
        return service;
    }

    /**
     * The service of the player with this app id; one of a player that is gone reaches no one.
     */
    public static synchronized NotificationService get(String appId) {
        NotificationService service = SERVICES.get(appId);
        return service != null ? service : new NotificationService(null);
    }

    public static synchronized void remove(String appId) {
        SERVICES.remove(appId);
    }

    public void setOnVideoListener(OnVideoListener listener) {
        mOnVideoListener = listener;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> listeners(Class<T> type) {
        List<T> result = new ArrayList<>();
        if (mPlayer != null && mPlayer.getPluginManager() != null) {
            for (Plugin plugin : mPlayer.getPluginManager().getPluginList()) {
                if (type.isInstance(plugin)) {
                    result.add((T) plugin);
                }
            }
        }
        if (type == OnVideoListener.class && mOnVideoListener != null) {
            result.add((T) mOnVideoListener);
        }
        return result;
    }

    private List<OnVideoListener> videoListeners() {
        return listeners(OnVideoListener.class);
    }

    public void onContentLoadingComplete(List<Video> videos) {
        List<Video> list = Collections.unmodifiableList(videos);
        for (OnContentLoadingListener listener : listeners(OnContentLoadingListener.class)) {
            listener.onContentLoadingComplete(list);
        }
    }

    public void onContentLoadingFailed(Exception e) {
        for (OnContentLoadingListener listener : listeners(OnContentLoadingListener.class)) {
            listener.onContentLoadingFailed(e);
        }
    }

    public boolean onBeforeVideoPlay(Video video, long position) {
        for (OnVideoListener listener : videoListeners()) {
            if (listener.onBeforeVideoPlay(video, position)) {
                return true;
            }
        }
        return false;
    }

    public void onAfterVideoPlay(Video video, long position) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onAfterVideoPlay(video, position);
        }
    }

    public void onVideoPrepare(VideoState state) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoPrepare(state);
        }
    }

    public boolean onBeforeVideoPlayStart() {
        for (OnVideoListener listener : videoListeners()) {
            if (listener.onBeforeVideoPlayStart()) {
                return true;
            }
        }
        return false;
    }

    public void onVideoPlayStart() {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoPlayStart();
        }
    }

    public void onVideoLoading(float percent) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoLoading(percent);
        }
    }

    public void onVideoLoadingRate(float rate) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoLoadingRate(rate);
        }
    }

    public boolean onBeforeVideoSeek(long position) {
        for (OnVideoListener listener : videoListeners()) {
            if (listener.onBeforeVideoSeek(position)) {
                return true;
            }
        }
        return false;
    }

    public void onVideoSeek(long position) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoSeek(position);
        }
    }

    public void onVideoPositionChanged() {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoPositionChanged();
        }
    }

    public boolean onBeforeVideoPause() {
        for (OnVideoListener listener : videoListeners()) {
            if (listener.onBeforeVideoPause()) {
                return true;
            }
        }
        return false;
    }

    public void onVideoPause() {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoPause();
        }
    }

    public void onVideoFinish(VideoState state) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoFinish(state);
        }
    }

    public void onPlayError(VideoState state, ErrorInfo errorInfo) {
        for (OnVideoListener listener : videoListeners()) {
            listener.onPlayError(state, errorInfo);
        }
        for (OnVideoListener listener : videoListeners()) {
            listener.onPlayErrorFinish(errorInfo);
        }
    }

    public void onVideoPlayerStop() {
        for (OnVideoListener listener : videoListeners()) {
            listener.onVideoPlayerStop();
        }
    }

    public boolean onBeforeTryPlay(Video video, long position) {
        for (OnVideoTryListener listener : listeners(OnVideoTryListener.class)) {
            if (listener.onBeforeTryPlay(video, position)) {
                return true;
            }
        }
        return false;
    }

    public void onTryPlay(Video video, long position, boolean isTry) {
        for (OnVideoTryListener listener : listeners(OnVideoTryListener.class)) {
            listener.onTryPlay(video, position, isTry);
        }
    }

    public boolean onGestureSingleTab(MotionEvent event) {
        boolean handled = false;
        for (OnGestureListener listener : listeners(OnGestureListener.class)) {
            handled |= listener.onGestureSingleTab(event);
        }
        return handled;
    }

    public void onGestureStart(MotionEvent event) {
        for (OnGestureListener listener : listeners(OnGestureListener.class)) {
            listener.onGestureStart(event);
        }
    }

    public boolean onGestureProgress(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        boolean handled = false;
        for (OnGestureListener listener : listeners(OnGestureListener.class)) {
            handled |= listener.onGestureProgress(downEvent, moveEvent, distanceX, distanceY);
        }
        return handled;
    }

    public void onGestureEnd(MotionEvent event) {
        for (OnGestureListener listener : listeners(OnGestureListener.class)) {
            listener.onGestureEnd(event);
        }
    }

    public void onToolBarStateChanged(boolean isVisible) {
        for (OnToolBarListener listener : listeners(OnToolBarListener.class)) {
            listener.onToolBarStateChanged(isVisible);
        }
    }

    public void onToolBarActionStart() {
        for (OnToolBarListener listener : listeners(OnToolBarListener.class)) {
            listener.onToolBarActionStart();
        }
    }

    public void onToolBarActionEnd() {
        for (OnToolBarListener listener : listeners(OnToolBarListener.class)) {
            listener.onToolBarActionEnd();
        }
    }

    public void onBeforeFullScreen(boolean isFullScreen) {
        for (OnFullScreenListener listener : listeners(OnFullScreenListener.class)) {
            listener.onBeforeFullScreen(isFullScreen);
        }
    }

    public void onVideoModeChange() {
        for (OnPlayModeListener listener : listeners(OnPlayModeListener.class)) {
            listener.onVideoModeChange();
        }
    }

    public void onAudioModeChange() {
        for (OnPlayModeListener listener : listeners(OnPlayModeListener.class)) {
            listener.onAudioModeChange();
        }
    }

    /**
     * Another definition or sound track was chosen (keys of
     * {@link com.nd.sdp.ele.android.video.tools.VideoCategoryHelper}): the player plays it from
     * where it is.
     */
    public void onVideoCateChanged(String beforeCate, String afterCate) {
        if (mPlayer != null && !afterCate.equals(beforeCate)) {
            mPlayer.changeCategory(afterCate);
        }
    }

    /**
     * A video that failed its check: the report goes to the player's log.
     */
    public void onVideoError(UploadErrorMessage errorMessage) {
        if (errorMessage != null && errorMessage.errorMessage != null) {
            LogUtil.outputLog(errorMessage.errorMessage.message);
        }
    }
}
