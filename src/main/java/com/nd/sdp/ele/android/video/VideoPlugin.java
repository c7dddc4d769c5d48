package com.nd.sdp.ele.android.video;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.video.core.listener.OnVideoListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.List;

/**
 * A plugin of a {@link VideoPlayer}: it hears the player's events (all of them do nothing here)
 * and reaches the player, its playing video and its own view.
 */
public class VideoPlugin extends Plugin implements OnVideoListener, OnGestureListener, OnToolBarListener,
        OnContentLoadingListener {

    private View mView;

    public VideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public VideoPlayer getVideoPlayer() {
        return (VideoPlayer) getPluginContext().get();
    }

    /**
     * The video being played, or null before the first.
     */
    public Video getVideo() {
        VideoPlayer player = getVideoPlayer();
        return player == null ? null : player.getActiveVideo();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mView = view;
    }

    public View getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mView == null ? null : (T) mView.findViewById(id);
    }

    public void play() {
        getVideoPlayer().play();
    }

    public void pause() {
        getVideoPlayer().pause();
    }

    public void replay(long position) {
        getVideoPlayer().replay(position);
    }

    /**
     * Seeks the video to a position (milliseconds) and gives that position back.
     */
    public long seekTo(long position) {
        getVideoPlayer().seekTo(position);
        return position;
    }

    /**
     * The page the player is in.
     */
    public Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public long getTime() {
        return getVideoPlayer().getTime();
    }

    public long getLength() {
        return getVideoPlayer().getLength();
    }

    public float getRate() {
        return getVideoPlayer().getRate();
    }

    public void setRate(float rate) {
        getVideoPlayer().setRate(rate);
    }

    @Override
    public void onContentLoadingStart() {
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
    }

    @Override
    public void onContentLoadingFailed(Exception e) {
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        return false;
    }

    @Override
    public void onAfterVideoPlay(Video video, long position) {
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        return false;
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoLoading(float percent) {
    }

    @Override
    public void onVideoLoadingRate(float rate) {
    }

    @Override
    public boolean onBeforeVideoSeek(long position) {
        return false;
    }

    @Override
    public void onVideoSeek(long position) {
    }

    @Override
    public void onVideoPositionChanged() {
    }

    @Override
    public boolean onBeforeVideoPause() {
        return false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    @Override
    public void onVideoPlayerStop() {
    }

    @Override
    public boolean onGestureSingleTab(MotionEvent event) {
        return false;
    }

    @Override
    public void onGestureStart(MotionEvent event) {
    }

    @Override
    public boolean onGestureProgress(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onGestureEnd(MotionEvent event) {
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarActionEnd() {
    }
}
