package com.nd.sdp.android.uc.client;

import com.nd.android.smartcan.network.NetworkRequest;

import java.util.Map;

/**
 * Lets a component change the headers of its UcClient requests before they are sent.
 */
public interface UcClientInterceptor {
    void onRebuildHeaders(NetworkRequest request, Map<String, String> headers);
}
