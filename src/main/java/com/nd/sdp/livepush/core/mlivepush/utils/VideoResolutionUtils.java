package com.nd.sdp.livepush.core.mlivepush.utils;

import com.nd.sdp.livepush.common.capturer.emums.SmartLiveResolution;

/**
 * The push resolution of a product's picture size: the one named by its shorter side.
 */
public class VideoResolutionUtils {

    public static SmartLiveResolution getResolution(int width, int height) {
        int side = Math.min(width, height);
        if (side >= 1080) {
            return SmartLiveResolution.RESOLUTION_1080P;
        } else if (side >= 720) {
            return SmartLiveResolution.RESOLUTION_720P;
        } else if (side >= 540) {
            return SmartLiveResolution.RESOLUTION_540P;
        } else if (side >= 480) {
            return SmartLiveResolution.RESOLUTION_480P;
        } else if (side >= 360) {
            return SmartLiveResolution.RESOLUTION_360P;
        }
        return SmartLiveResolution.RESOLUTION_240P;
    }
}
