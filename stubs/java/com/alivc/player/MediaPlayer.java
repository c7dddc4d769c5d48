package com.alivc.player;

/**
 * Stand-in for the Aliyun video player SDK (a renderer, not served by any registry): the player
 * interface, its listeners and settings, as the live player calls them.
 */
public interface MediaPlayer {

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    enum MediaType {
        Live,
        Vod
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerErrorListener {
        void onError(int what, int extra);
    }

    interface MediaPlayerInfoListener {
        void onInfo(int what, int extra);
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerStopedListener {
        void onStopped();
    }
}
