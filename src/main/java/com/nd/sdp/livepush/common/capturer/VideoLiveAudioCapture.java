/*
 * Declares the abstract audio branch of the capture hierarchy, adding nothing to the id, mute,
 * volume and preview contract of VideoLiveCapture.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 音频数据采集
 */
public abstract class VideoLiveAudioCapture extends VideoLiveCapture {

    public VideoLiveAudioCapture(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
