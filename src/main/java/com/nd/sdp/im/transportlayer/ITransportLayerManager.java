package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/** The transport layer's connection to the IM server: start and stop it, and its state. */
public interface ITransportLayerManager {
    boolean startIM(long uid);

    boolean stopIM();

    void addIMConnectionStatusObserver(IIMConnectionStatusObserver observer);

    void removeIMConnectionStatusObserver(IIMConnectionStatusObserver observer);

    IMConnectionLayerStatus getConnectionStatus();

    boolean isConnected();

    String getCurrentURI();
}
