package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.accountclient.UCManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

/**
 * The values a request's uri placeholders are filled from (see StarHttpDao).
 */
public class StarParam extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public StarParam() {
        super();
    }

    /**
     * The signed-in user's id, 0 without one.
     */
    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * The device's first IPv4 address that is not a loopback one, "" when it has none.
     */
    public static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: no address
        }
        return "";
    }
}
