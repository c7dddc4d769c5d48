/*
 * Declares the abstract voice capture, an audio capture subtype that adds no members to
 * VideoLiveAudioCapture.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 语音的数据采集
 */
public abstract class VideoLiveVoiceCapture extends VideoLiveAudioCapture {

    public VideoLiveVoiceCapture() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
