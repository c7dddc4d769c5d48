package com.nd.android.sdp.common.photopicker.video_transcoder.format;

/**
 * The output format of a video transcoding: its frame size and bit rates.
 */
public interface MediaFormatStrategy {

    int getMaxSize();

    int getVideoBitrate();

    int getAudioBitrate();
}
