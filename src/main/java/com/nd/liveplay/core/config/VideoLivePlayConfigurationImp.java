package com.nd.liveplay.core.config;

import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;

/**
 * The Aliyun player's configuration: valid once it has a path to play.
 */
public class VideoLivePlayConfigurationImp extends VideoLivePlayConfiguration {
    @Override
    public boolean isValid() {
        return getPlayPath() != null;
    }
}
