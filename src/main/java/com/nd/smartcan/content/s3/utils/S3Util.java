/*
 * Resolves a host name to all of its addresses as text through InetAddress.getAllByName. An
 * unknown host only prints the stack trace and gives back an empty list, so callers never see an
 * exception from here.
 */
package com.nd.smartcan.content.s3.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class S3Util {

    public S3Util() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ArrayList<String> getDomainIps(String domain) {
        ArrayList<String> hosts = new ArrayList<>();
        InetAddress[] ips = null;
        try {
            ips = InetAddress.getAllByName(domain);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if (ips != null) {
            for (InetAddress ip : ips) {
                hosts.add(ip.getHostAddress());
            }
        }
        return hosts;
    }
}
