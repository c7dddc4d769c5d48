package com.nd.sdp.liveplay.common.event;

/**
 * Told of network changes: what is 1 for a ConnectivityChanged, 2 for a WifiSignalStrengthChanged.
 */
public interface VideoLiveNetworkListener {
    void onNetworkChange(int what, Object obj, String extra);
}
