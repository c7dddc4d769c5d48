/*
 * Plays a video through the VideoPlayer library for offline use, replacing the player built by
 * SimpleVideoPlayer. initVideoPlayer finishes any existing player and builds a new one inside the
 * course player's container. It then starts the player with the cover and scale. A full-screen
 * request or the end of the video closes the hosting container, and the stop callback clears
 * mVideoPlayer so a later stop does nothing.
 */
package com.nd.hy.android.lesson.core.player.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.VideoPlayer;

/**
 * 离线视频播放器
 */
public class OfflineVideoPlayer extends SimpleVideoPlayer {
    public OfflineVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String pluginPath) {
        super(delegate, coursePlayer, pluginPath);
    }

    @Override
    public void stop() {
        // Null once the player has stopped, because onApplicationStop clears it.
        if (mVideoPlayer != null) {
            mVideoPlayer.finish();
        }
    }

    @Override
    protected void initVideoPlayer() {
        // A previous player is finished first so two players never share the container.
        stop();
        mVideoPlayer = new VideoPlayer.Builder().setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {
            @Override
            public void setFullScreen(boolean isFullScreen) {
                // Any full-screen toggle, in either direction, ends playback and closes the
                // container instead of resizing.
                mVideoPlayer.pause();
                mVideoPlayer.stop();
                if (mDelegate != null) {
                    mDelegate.finish();
                }
            }

            @Override
            public FragmentManager getFragmentManager() {
                return mDelegate.getSupportFragmentManager();
            }

            @Override
            public Context getContext() {
                return mDelegate.getActivity();
            }

            @Override
            public boolean isFullScreen() {
                return mDelegate.isFullScreen();
            }

            @Override
            public void finish(VideoPlayer videoPlayer) {
                // Hands the finished player to the inherited stopAndEncrypt before the container
                // is closed.
                stopAndEncrypt(videoPlayer);
                if (mDelegate != null) {
                    mDelegate.finish();
                }
            }
        }).setContainerId(mCoursePlayer.getId()).setConfiguration(this.mVideoConfiguration).build();
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer instance) {

            }

            @Override
            public void onApplicationStop(VideoPlayer instance) {
                // Cleared here so stop skips a player that has already ended.
                mVideoPlayer = null;
            }
        });
        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setScale(getScaleType());
        mVideoPlayer.start();
    }
}
