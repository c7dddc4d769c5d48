/*
 * Names the two device screen orientations, vertical and horizontal.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：设备横竖屏
 */
public enum ScreenOrientation {
    Vertical,
    Horizontal;

    ScreenOrientation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
