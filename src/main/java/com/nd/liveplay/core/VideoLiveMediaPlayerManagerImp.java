package com.nd.liveplay.core;

import android.content.Context;

import com.nd.liveplay.core.config.VideoLivePlayConfigurationImp;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayer;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayerManager;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

/**
 * The Aliyun players by name: a player made with its display and configuration, then kept.
 */
public class VideoLiveMediaPlayerManagerImp extends VideoLiveMediaPlayerManager<VideoLivePlayConfigurationImp> {

    @Override
    public VideoLiveMediaPlayer createPlayer(Context context, String playName, VideoLivePlayConfigurationImp configuration)
            throws BaseVideoLiveError {
        VideoLiveMediaPlayer player = getPlayer(playName);
        if (player == null) {
            VideoLiveMediaPlayerImp imp = new VideoLiveMediaPlayerImp();
            imp.initVideoLiveDisplay(context);
            player = imp;
            addVideoLiveMediaPlayer(playName, player);
        }
        player.initVideoLivePlayConfiguration(configuration);
        return player;
    }

    @Override
    public void preInitKit(Context context) {
        init(context);
    }
}
