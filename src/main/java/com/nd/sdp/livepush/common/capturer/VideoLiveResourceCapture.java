/*
 * Declares the abstract video capture for playing a VideoLiveResourceStream; its play, pause,
 * resume and stop hooks are empty until a subclass overrides them.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 静态文件管理类
 */

public abstract class VideoLiveResourceCapture extends VideoLiveVideoCapture {

    public VideoLiveResourceCapture() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void playResourceStream(VideoLiveResourceStream stream) {

    }

    public void pauseResourceStream(){

    }

    public void resumeResourceStream(){

    }

    public void stopResourceStream() {

    }
}
