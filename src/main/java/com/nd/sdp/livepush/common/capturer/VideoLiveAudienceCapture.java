/*
 * Declares the abstract video capture for an audience source; connect takes an audience id and
 * does nothing unless a subclass overrides it.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 观众的数据采集
 */
public abstract class VideoLiveAudienceCapture extends VideoLiveVideoCapture {

    public VideoLiveAudienceCapture(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 连接到指定观众
     * @param audienceId 观众id
     */
    public void connect(String audienceId){

    }
}
