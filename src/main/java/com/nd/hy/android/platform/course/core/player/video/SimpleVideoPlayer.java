/*
 * Adapts the course player to an embedded video player plugin. The constructor fixes the plugin
 * path in a configuration. start hides the cover, then builds and starts the video player inside
 * the course container, and open and setArguments forward to that player. The video player exists
 * only between start and its own stop callback, so open and setArguments depend on start having
 * run. Stopping, whether from the container or from the plugin's own finish, goes through
 * stopAndEncrypt, which halts playback and then encodes each listed video flagged as a local file.
 */
package com.nd.hy.android.platform.course.core.player.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.core.player.FileCryptHelper;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.util.List;

public class SimpleVideoPlayer extends AbsPlayer {

    public static final String VIDEO_DEFAULT_PLUGIN = "plt_vd_doc_and_exercise.xml";

    protected VideoPlayer mVideoPlayer;
    protected VideoConfiguration mVideoConfiguration;
    protected ScaleType mScaleType;

    public SimpleVideoPlayer(ICoursePlayerContainer context, CoursePlayer player, String pluginPath) {
        super(context, player);
        // The configuration is built once here and reused by every later initVideoPlayer call, so
        // the plugin path cannot change after construction.
        mVideoConfiguration = new VideoConfiguration.Builder().setPluginPath(pluginPath).build();
    }

    @Override
    public void start() {
        // mCoverView is inherited and may be unset; it is hidden before the video player is built.
        if (null != mCoverView) {
            mCoverView.setVisibility(View.GONE);
        }
        initVideoPlayer();
    }

    @Override
    public void stop() {
        // Passing the field lets a null player, from never starting or after the stop callback, be
        // ignored.
        stopAndEncrypt(mVideoPlayer);
    }

    @Override
    public void open(ResourceProvider resourceProvider) {
        // Needs start to have run, since mVideoPlayer is created there; the content provider gets
        // the player's app id and context plus the inherited user id.
        mVideoPlayer.open(new VideoContentProvider(mVideoPlayer, mVideoPlayer.getAppId(), mUserId, mVideoPlayer.getContext(),
                resourceProvider));
    }

    @Override
    public void setArguments(Bundle args) {
        mVideoPlayer.setArguments(args);
    }

    protected void initVideoPlayer() {
        // The delegate forwards full-screen state, fragment manager and context to the inherited
        // container delegate, and the player is attached to the course player's view by its id.
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {

                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        SimpleVideoPlayer.this.mDelegate.setFullScreen(isFullScreen);
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return SimpleVideoPlayer.this.mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return SimpleVideoPlayer.this.mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return SimpleVideoPlayer.this.mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(VideoPlayer player) {
                        // Videos are stopped and encoded before the container is told to finish,
                        // so local files are encoded even when the plugin closes itself.
                        stopAndEncrypt(player);
                        if(SimpleVideoPlayer.this.mDelegate != null) {
                            SimpleVideoPlayer.this.mDelegate.finish();
                        }
                    }
                }).setContainerId(mCoursePlayer.getId()).setConfiguration(mVideoConfiguration).build();

        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer player) {
            }

            @Override
            public void onApplicationStop(VideoPlayer player) {
                // Clearing the field marks the player as gone; a later start builds a fresh one.
                mVideoPlayer = null;
            }
        });
        // Cover, cover view and scale are applied before start, so the player starts with them.
        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setCoverView(getCoverView());
        mVideoPlayer.setScale(getScaleType());
        mVideoPlayer.start();
    }

    protected void stopAndEncrypt(VideoPlayer player) {
        if(player != null) {
            // Pausing and stopping come first, so encoding happens only after playback has halted.
            player.pause();
            player.stop();
            List<Video> videos = player.getVideoList();
            if (videos != null) {
                for (Video video: videos) {
                    // Only videos whose isLocalFile flag is set are passed to
                    // FileCryptHelper.encode, by their video URL.
                    boolean isLocalFile = video.getBoolean("isLocalFile");
                    if (isLocalFile) {
                        FileCryptHelper.encode(video.getVideoUrl());
                    }
                }
            }
        }
    }

    public ScaleType getScaleType() {
        // With no scale set, FitOriginal is used.
        return mScaleType != null ? mScaleType : ScaleType.FitOriginal;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }
}
