package com.nd.android.smartcan.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one network client for the default trust and one for each CA setting.
 */
public final class NetworkClientManager {

    private static final NetworkClientManager INSTANCE = new NetworkClientManager();

    private NetworkClientOkImpl mDefaultClient;
    private final Map<HttpExtendInfo, NetworkClientOkImpl> mClients = new HashMap<>();

    private NetworkClientManager() {
    }

    public static NetworkClientManager instance() {
        return INSTANCE;
    }

    public synchronized NetworkClientOkImpl getNetworkClient(HttpExtendInfo extendInfo) {
        if (extendInfo == null) {
            if (mDefaultClient == null) {
                mDefaultClient = new NetworkClientOkImpl();
            }
            return mDefaultClient;
        }
        NetworkClientOkImpl client = mClients.get(extendInfo);
        if (client == null) {
            client = new NetworkClientOkImpl(extendInfo);
            mClients.put(extendInfo, client);
        }
        return client;
    }
}
