package com.nd.sdp.star.wallet.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The network state and the device's address, which the wallet's orders carry.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return com.nd.sdp.star.starmodule.util.NetworkUtil.isNetworkConnected(context);
    }

    /** Whether the network is up. */
    public static boolean checkNetWorkState(Context context) {
        return isNetworkConnected(context);
    }

    /** The device's first IPv4 address that is not a loopback one ("" with none). */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
