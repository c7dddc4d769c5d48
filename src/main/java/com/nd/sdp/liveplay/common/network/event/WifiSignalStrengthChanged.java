package com.nd.sdp.liveplay.common.network.event;

/**
 * Posted by NetworkEvents when the Wi-Fi signal strength changes.
 */
public class WifiSignalStrengthChanged {
}
