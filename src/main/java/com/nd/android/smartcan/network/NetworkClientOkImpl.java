package com.nd.android.smartcan.network;

/**
 * The client that ClientResource uses (see {@link NetworkClientImpl}).
 */
public class NetworkClientOkImpl extends NetworkClientImpl {

    public NetworkClientOkImpl() {
        super();
    }

    public NetworkClientOkImpl(HttpExtendInfo extendInfo) {
        super(extendInfo);
    }
}
