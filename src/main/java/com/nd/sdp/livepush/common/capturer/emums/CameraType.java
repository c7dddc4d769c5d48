/*
 * Names the selectable capture camera: none, front or back.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：可选摄像头
 */
public enum CameraType {
    None,
    Front,
    Back;

    CameraType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
