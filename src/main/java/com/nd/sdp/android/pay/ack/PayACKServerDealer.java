package com.nd.sdp.android.pay.ack;

/**
 * The server the pay results are acknowledged to (the payment component's wallet_host).
 */
public final class PayACKServerDealer {
    private static volatile String sHost;

    private PayACKServerDealer() {
    }

    public static void initHost(String host) {
        sHost = host;
    }

    public static String getHost() {
        return sHost;
    }
}
