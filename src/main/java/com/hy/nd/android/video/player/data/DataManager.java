package com.hy.nd.android.video.player.data;

import com.hy.nd.android.video.player.data.config.PlatformImpl;

/**
 * The video player's data settings: the platform (environment) its services are on.
 */
public class DataManager {

    public static PlatformImpl PLATFORM = PlatformImpl.RELEASE;
}
