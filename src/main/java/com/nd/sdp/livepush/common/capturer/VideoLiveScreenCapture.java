/*
 * Declares the abstract screen-recording video capture, adding no members to
 * VideoLiveVideoCapture.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 录屏的数据采集
 */
public abstract class VideoLiveScreenCapture extends VideoLiveVideoCapture {
    public VideoLiveScreenCapture(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
