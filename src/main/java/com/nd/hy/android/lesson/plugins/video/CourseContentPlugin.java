/*
 * Hosts the player's video surface and an animated still background that stands in for it on
 * audio-only tracks. onCreated looks up the views, puts the surface on top and binds it to the
 * engine; the later callbacks use those views and assume it has run. Each play start reads the
 * engine's track state on an IO thread. Back on the main thread it either shows the background or
 * the video view, caches whether the track has video and posts that flag on the event bus, where
 * CourseOnlyAudioPlugin receives it. It also puts the engine in audio mode when there is no video.
 * The background animation starts at play start for tracks without video and stops on pause,
 * finish and unload.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.plugins.helper.SettingCacheHelper;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.PlayModePlugin;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.listener.OnFullScreenListener;
import com.nd.sdp.ele.android.video.engine.AbsVideoEngine;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频内容插件
 */
public class CourseContentPlugin extends PlayModePlugin implements OnFullScreenListener {

    /**
     * Container passed together with the video view to the engine's onBindView.
     */
    private ViewGroup mParentView;

    private ImageView mIvAudioBg;

    private VideoView mVideoView;

    private AnimationDrawable bgAnimation; //背景动画

    public CourseContentPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
    super(pluginContext, pluginEntry);
  }

    @Override
    public void onCreated() {
        super.onCreated();
        mParentView = (ViewGroup) findViewById(R.id.fr_parent_view);
        mVideoView = (VideoView) findViewById(R.id.vv_video);
        //默认在surface视图之上创建一个窗口的Surface
        mVideoView.setZOrderOnTop(true);
        //设置surface是否放在另一个surface之上
        mVideoView.setZOrderMediaOverlay(true);
        // Binding is skipped when there is no player or engine yet, and nothing else in this class
        // binds the view later.
        if (getVideoPlayer() != null && getVideoPlayer().getVideoEngine() !=null) {
            getVideoPlayer().getVideoEngine().onBindView(mVideoView, mParentView);
        }

        mIvAudioBg = (ImageView) findViewById(R.id.iv_audio_background);
        // The cast requires the image view's drawable in the layout to be an AnimationDrawable;
        // any other drawable throws ClassCastException here.
        bgAnimation = (AnimationDrawable) mIvAudioBg.getDrawable();
    }

    @Override
    public void onBeforeFullScreen(boolean isFullScreen) {

    }

    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void onVideoModeChange() {
    }

    @Override
    public void onAudioModeChange() {
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {

    }


    @Override
    public void onUnLoad() {
        super.onUnLoad();
        // Stops the animation only if it is running; the null check covers an unload before
        // onCreated has assigned it.
        if (bgAnimation != null &&bgAnimation.isRunning()) {
            bgAnimation.stop();
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if (bgAnimation != null &&bgAnimation.isRunning()) {
            bgAnimation.stop();
        }

    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        if (bgAnimation != null && bgAnimation.isRunning()) {
            bgAnimation.stop();
        }
        // announceForAccessibility exists only from API 16, so older devices skip the spoken "play
        // finished" notice.
        if (Build.VERSION.SDK_INT >= 16) {
            mVideoView.announceForAccessibility(getContext().getString(R.string.e_lesson_video_play_finished));
        }
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        //目前针对track类型设置背景图
        try {
            // The chain starts from a dummy item. subscribeOn moves the track-state read and
            // containVideo onto an IO thread, and the UI work runs on the main thread. Errors
            // inside the chain go to the printing error callback; the try only catches exceptions
            // thrown while the chain is built and subscribed.
            Observable.just(null)
                    .map(v -> getVideoPlayer().getVideoEngine().getTrackState())
                    .subscribeOn(Schedulers.io())
                    .map(trackState -> TrackState.containVideo(trackState))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isContainVideo -> {
                        // Audio-only tracks switch to the still background; a video track
                        // hides it and makes the video view visible again.
                        if (!isContainVideo) {
                            showDefaultBackground();
                        } else {
                            mIvAudioBg.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.VISIBLE);
                        }
                        // The cached flag and the bus event let other plugins react to the track
                        // type, e.g. CourseOnlyAudioPlugin shows its switch only when video
                        // exists.
                        SettingCacheHelper.setIsContainVideo(isContainVideo);
                        EventBus.postEvent("com.nd.hy.android.platform.course.OpenQa", isContainVideo);
                        // The engine is put in audio mode exactly when the track has no video.
                        getVideoPlayer().getVideoEngine().setAudio(!isContainVideo);
                    }, ex -> ex.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoPlayer videoPlayer = getVideoPlayer();
        if (videoPlayer != null) {
            AbsVideoEngine videoEngine = videoPlayer.getVideoEngine();
            if (videoEngine != null) {
                // Runs synchronously, apart from the asynchronous branch above, so the animation
                // can start before the background image has been made visible.
                if (bgAnimation != null && !bgAnimation.isRunning() && !TrackState.containVideo(videoEngine.getTrackState())) {
                    bgAnimation.start();
                }
            }
        }
    }

    /**
     * The video view is set to GONE, so it also leaves the layout while the still background
     * shows.
     */
    private void showDefaultBackground() {
        mIvAudioBg.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
    }

}
