/*
 * Contract for starting and stopping the IM core and reading its connection status.
 */
package com.nd.sdp.im.imcore.services;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

public interface CoreConnectService {
    void startIM();

    void stopIM();

    IMConnectionLayerStatus getConnectionStatus();
}
