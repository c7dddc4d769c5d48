/*
 * Holds a resource id and its raw bytes, passed to configResourceLive and playResourceStream.
 */
package com.nd.sdp.livepush.common.capturer;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 多媒体资源的输入数据类型
 */
public class VideoLiveResourceStream {

    private byte[] resourceData;

    private String resourceId;

    public VideoLiveResourceStream(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
