package com.nd.sdp.liveplay.common.network.event;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

/**
 * Posted by NetworkEvents when the connectivity changes.
 */
public class ConnectivityChanged {
    private final ConnectivityStatus connectivityStatus;

    public ConnectivityChanged(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
    }

    public ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
    }
}
