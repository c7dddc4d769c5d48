/*
 * Lists live video resolutions from 240P to 1080P in ascending order, so ordinal order follows
 * size.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

public enum SmartLiveResolution {
    RESOLUTION_240P,
    RESOLUTION_360P,
    RESOLUTION_480P,
    RESOLUTION_540P,
    RESOLUTION_720P,
    RESOLUTION_1080P;

    SmartLiveResolution() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
