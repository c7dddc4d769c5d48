package com.nd.sdp.liveplay.common.network.constants;

/**
 * The device's connectivity, as NetworkEvents reports it.
 */
public enum ConnectivityStatus {
    UNKNOWN,
    WIFI_CONNECTED,
    WIFI_CONNECTED_HAS_INTERNET,
    WIFI_CONNECTED_HAS_NO_INTERNET,
    MOBILE_CONNECTED,
    OFFLINE
}
