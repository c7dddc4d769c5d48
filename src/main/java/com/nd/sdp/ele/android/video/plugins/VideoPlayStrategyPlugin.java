package com.nd.sdp.ele.android.video.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * Keeps where each video was left (in preferences named after this class, by video id) and
 * takes up a video whose start is left to the player ({@link Video.LastPositionType#Auto})
 * there.
 */
public class VideoPlayStrategyPlugin extends VideoPlugin {

    private final SharedPreferences mPreferences;

    public VideoPlayStrategyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        mPreferences = getContext().getSharedPreferences(VideoPlayStrategyPlugin.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onAfterVideoPlay(Video video, long position) {
        super.onAfterVideoPlay(video, position);
        long kept = mPreferences.getLong(video.getVideoId(), 0);
        if (video.getLastPositionType() == Video.LastPositionType.Auto && position == 0 && kept > 0) {
            seekTo(kept);
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        keep(getTime());
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        keep(0);
    }

    @Override
    public void onVideoPlayerStop() {
        super.onVideoPlayerStop();
        Video video = getVideo();
        if (video != null && getVideoPlayer().getVideoState() != VideoState.Finish) {
            keep(video.getLastPosition());
        }
    }

    private void keep(long position) {
        Video video = getVideo();
        if (video != null && video.getVideoId() != null) {
            mPreferences.edit().putLong(video.getVideoId(), position).apply();
        }
    }
}
