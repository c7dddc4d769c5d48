/*
 * Names the kinds of capture operation: camera, resource, screen, audience and voice.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 操作类型
 */

public enum CaptureType {

    Camera,
    Resource,
    Screen,
    Audience,
    Voice;

    CaptureType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
