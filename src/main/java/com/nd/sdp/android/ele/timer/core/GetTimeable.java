package com.nd.sdp.android.ele.timer.core;

/**
 * Asks a server for its time (milliseconds), for {@link ServerTimeUtils}.
 */
public interface GetTimeable {

    long queryTime();
}
