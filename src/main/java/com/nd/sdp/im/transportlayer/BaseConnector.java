/*
 * Turns a server host string into socket addresses. Literal IP strings are parsed directly, and
 * other names go through the DNS optimizer. getSocketAddress then pairs a chosen address with a
 * port.
 */
package com.nd.sdp.im.transportlayer;

import android.text.TextUtils;

import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.android.smartcan.network.util.IpUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class BaseConnector {

    public BaseConnector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据一个输入的可能是域名的names，来获得其ip地址池。
     * 内部使用了dns优化池。
     */
    protected InetAddress[] getServerIPAddrList(String ip) {
        // Stays null for an empty or null input. A literal IP that fails to parse leaves a
        // one-element array whose entry is null, so callers must check both.
        InetAddress[] servers = null;

        if(!TextUtils.isEmpty(ip)) {
            if(IpUtils.isIpFormat(ip)) {
                try {
                    servers = new InetAddress[1];
                    servers[0] = InetAddress.getByName(ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else {
                servers = DnsOptimizer.getBetterHostByName(ip);
            }
        }
        return servers;
    }

    protected InetSocketAddress getSocketAddress(InetAddress serverIP, int port) {
        return new InetSocketAddress(serverIP,port);
    }
}
