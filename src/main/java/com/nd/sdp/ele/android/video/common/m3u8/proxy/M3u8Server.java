package com.nd.sdp.ele.android.video.common.m3u8.proxy;

/**
 * The local server through which encrypted m3u8 videos would fetch their keys. Nothing in this
 * program starts one (the system engine plays the addresses it is given), so a finished player
 * has none to stop.
 */
public final class M3u8Server {

    private M3u8Server() {
    }

    public static void finish() {
    }
}
