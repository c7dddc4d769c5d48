/*
 * Course player that runs the video plugin application inside the course player view. The
 * constructor fixes the plugin configuration, start builds and starts a VideoPlayer, and open
 * gives that player a VideoContentProvider for the chosen resource. start must come before open or
 * setArguments, since both use mVideoPlayer, which initVideoPlayer creates and the stop listener
 * clears. Stopping, whether through stop or the delegate's finish, pauses and stops the player and
 * encodes again each video flagged as a local file.
 */
package com.nd.hy.android.lesson.core.player.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.lesson.core.player.FileCryptHelper;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.base.AbsPlayer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.sdp.ele.android.video.VideoConfiguration;
import com.nd.sdp.ele.android.video.VideoDelegate;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.util.List;

public class SimpleVideoPlayer extends AbsPlayer {
    protected VideoPlayer mVideoPlayer;
    protected ScaleType mScaleType;
    public static final String VIDEO_DEFAULT_PLUGIN = "plt_vd_doc_and_exercise.xml";
    protected VideoConfiguration mVideoConfiguration;

    /**
     * The plugin path is fixed here, and every later initVideoPlayer reuses this same
     * configuration.
     */
    public SimpleVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, String videoPluging) {
        super(delegate, coursePlayer);
        mVideoConfiguration = new VideoConfiguration.Builder()
                .setPluginPath(videoPluging)
                .build();
    }


    @Override
    public void start() {
        // The cover view is hidden before the new player is built; the player is then handed the
        // cover URL and view again.
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
        initVideoPlayer();
    }


    @Override
    public void stop() {
        stopAndEncrypt(mVideoPlayer);
    }

    @Override
    public void open(ResourceProvider resourceProvider) {
        mVideoPlayer.open(new VideoContentProvider(mVideoPlayer, mVideoPlayer.getAppId(), mUserId,
                mVideoPlayer.getContext(), resourceProvider));
    }


    @Override
    public void setArguments(Bundle arguments) {
        mVideoPlayer.setArguments(arguments);
    }

    protected void initVideoPlayer() {

        // The delegate forwards full-screen state, the fragment manager and the activity context
        // to the hosting container.
        mVideoPlayer = new VideoPlayer.Builder().setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {
            @Override
            public void setFullScreen(boolean isFullScreen) {
                mDelegate.setFullScreen(isFullScreen);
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
                // Local files are encoded again before the container is asked to finish.
                stopAndEncrypt(videoPlayer);

                if (mDelegate != null) {
                    mDelegate.finish();
                }
            }
        }).setContainerId(mCoursePlayer.getId()).setConfiguration(mVideoConfiguration)
                .build();
        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer application) {
            }

            @Override
            public void onApplicationStop(VideoPlayer application) {
                // Clearing the field makes a later stop a no-op until start builds a new player.
                SimpleVideoPlayer.this.mVideoPlayer = null;
            }
        });
        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setCoverView(getCoverView());
        // The scale is read only here, so setScaleType has an effect only if it is called before
        // start.
        mVideoPlayer.setScale(getScaleType());
        mVideoPlayer.start();

    }

    /**
     * Null-safe. Only videos flagged IS_LOCAL_FILE are encoded; videos built by
     * VideoContentProvider's remote path never set that flag, so streamed URLs are left alone.
     */
    protected void stopAndEncrypt(VideoPlayer videoPlayer) {
        if (null != videoPlayer) {
            videoPlayer.pause();
            videoPlayer.stop();
            List<Video> videoList = videoPlayer.getVideoList();

            if (videoList != null) {
                for (Video video : videoList) {
                    if (video.getBoolean(OfflineVideoResourceGetter.IS_LOCAL_FILE)) {
                        FileCryptHelper.encode(video.getVideoUrl());
                    }
                }
            }

        }
    }

    public ScaleType getScaleType() {
        // Falls back to FitOriginal when no scale type has been set.
        return mScaleType != null ? mScaleType : ScaleType.FitOriginal;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }
}
