package com.nd.android.sdp.common.photopicker.video_transcoder.format;

/**
 * The transcoding formats the picker uses.
 */
public final class MediaFormatStrategyPresets {

    private MediaFormatStrategyPresets() {
    }

    /** A video sent in a chat: at most 640 pixels a side, 1 Mbit/s video, 128 kbit/s audio. */
    public static MediaFormatStrategy createVideoStrategy() {
        return new MediaFormatStrategy() {
            @Override
            public int getMaxSize() {
                return 640;
            }

            @Override
            public int getVideoBitrate() {
                return 1000 * 1000;
            }

            @Override
            public int getAudioBitrate() {
                return 128 * 1000;
            }
        };
    }
}
