/*
 * Names the kinds of video stream handled; Simple is the only one.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 处理的视频流的的类型 , 目前只是简单
 */
public enum VideoLiveType {
    Simple;

    VideoLiveType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
