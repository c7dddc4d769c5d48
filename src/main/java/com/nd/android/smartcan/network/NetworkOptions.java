package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.base.UrlConverter;

/**
 * Process-wide settings of the network layer.
 */
public final class NetworkOptions {

    private static volatile UrlConverter sUrlConverter;

    private NetworkOptions() {
    }

    public static void setUrlConverter(UrlConverter converter) {
        sUrlConverter = converter;
    }

    public static UrlConverter getUrlConverter() {
        return sUrlConverter;
    }
}
