/*
 * Rewrites a URL or bare host so that its host part becomes a resolved IP address, serving as the
 * UrlConverter. convertUrl splits off the scheme, optional port and path, resolves the host
 * through getBetterHostByName, and reassembles the string. Resolution consults DnsCacheManager
 * first, then queries two fixed DNS server addresses in turn through Lookup, then the platform
 * resolver. It returns the first non-empty answer or null. A null answer leaves the URL unchanged.
 */
package com.nd.android.smartcan.network.dns;

import android.util.Log;

import com.nd.android.smartcan.network.base.UrlConverter;
import com.nd.android.smartcan.network.exception.WireParseException;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class DnsOptimizer implements UrlConverter {

    private static final String TAG = DnsOptimizer.class.getName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DnsOptimizer instance = null;

    private DnsOptimizer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取单例DnsOptimizer
     *
     * @return DnsOptimizer
     */
    public static DnsOptimizer getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DnsOptimizer.class) {
                if (instance == null) {
                    instance = new DnsOptimizer();
                }
            }
        }
        return instance;
    }

    @Override
    public String convertUrl(String url) {
        String httpName = "";
        String portNumber = "";
        String position = "";
        String hostName;
        // Only the scheme test ignores case; host, port and path are cut from the original string,
        // so their case is kept. A null url throws here.
        String lowerCaseUrl = url.toLowerCase();
        // 判断字符串只为网址形式　http://
        if (lowerCaseUrl.startsWith("http://")) {
            int index = 7;
            httpName = url.substring(0, index);
            index = url.indexOf("/", 8);
            if (index > 7) {
                hostName = url.substring(7, index);
                position = url.substring(index, url.length());
            } else {
                hostName = url.substring(7);
            }
        } else if (lowerCaseUrl.startsWith("https://")) {
            int index = 8;
            httpName = url.substring(0, index);
            index = url.indexOf("/", 9);
            if (index > 8) {
                hostName = url.substring(8, index);
                position = url.substring(index, url.length());
            } else {
                hostName = url.substring(8);
            }
        } else {
            // With no scheme, as for the bare host SNSocket passes in, the host is the text before
            // the first slash after index 0, or the whole string when there is none.
            int index = url.indexOf("/", 1);
            if (index > 1) {
                int indexColon = url.indexOf("/", 1);
                hostName = url.substring(0, indexColon);
                position = url.substring(index, url.length());
            } else {
                hostName = url;
            }
        }
        // The port keeps its colon, so "example.com:8080" yields host "example.com" and portNumber
        // ":8080", which is reattached as is.
        if (hostName.contains(":")) {
            int index = hostName.indexOf(":");
            portNumber = hostName.substring(index, hostName.length());
            hostName = hostName.substring(0, index);
        }
        InetAddress[] addrArr = getBetterHostByName(hostName);
        if (addrArr != null) {
            String ipAdress;
            if (addrArr[0] instanceof Inet6Address) {
                Inet6Address inet6Address = (Inet6Address) addrArr[0];
                String hostAddress = inet6Address.getHostAddress();
                ipAdress = "[" + hostAddress + "]";
            } else {
                ipAdress = addrArr[0].getHostAddress();
            }
            // Scheme and path are empty strings when absent, so a bare host comes back as the
            // address plus any port.
            url = httpName + ipAdress + portNumber + position;
        }
        return url;
    }

    /**
     * 更优解析域名Ip地址
     *
     * @param hostname 域名
     * @return InetAddress[]
     */
    public static InetAddress[] getBetterHostByName(String hostname) {
        InetAddress[] addrArr = null;
        // Null or blank names skip resolution and return null.
        if (hostname != null && hostname.trim().length() > 0) {
            hostname = hostname.trim();
            // A cache hit is returned without any network query.
            addrArr = DnsCacheManager.getInstance().getCacheItemByHost(hostname);
            if (addrArr == null) {
                Lookup lookup = null;
                try {
                    // 114.114.114.114
                    lookup = new Lookup("114.114.114.114");
                    addrArr = lookup.run(hostname);
                    if (addrArr != null && addrArr.length > 0) {
                        return addrArr;
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException cause[" + hostname + "][" + "114.114.114.114" + "]." + e.getMessage());
                } catch (WireParseException e) {
                    Log.e(TAG, "WireParseException cause[" + hostname + "][" + "114.114.114.114" + "]." + e.getMessage());
                } catch (SocketTimeoutException e) {
                    Log.e(TAG, "SocketTimeoutException cause[" + hostname + "][" + "114.114.114.114" + "]." + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "IOException cause[" + hostname + "][" + "114.114.114.114" + "]." + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "Exception cause[" + hostname + "][" + "114.114.114.114" + "]." + e.getMessage());
                }

                try {
                    // 8.8.8.8
                    if (lookup == null) {
                        lookup = new Lookup("8.8.8.8");
                    } else {
                        lookup.setDnsAddress("8.8.8.8");
                    }
                    addrArr = lookup.run(hostname);
                    if (addrArr != null && addrArr.length > 0) {
                        return addrArr;
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException cause[" + hostname + "][" + "8.8.8.8" + "]." + e.getMessage());
                } catch (WireParseException e) {
                    Log.e(TAG, "WireParseException cause[" + hostname + "][" + "8.8.8.8" + "]." + e.getMessage());
                } catch (SocketTimeoutException e) {
                    Log.e(TAG, "SocketTimeoutException cause[" + hostname + "][" + "8.8.8.8" + "]." + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "IOException cause[" + hostname + "][" + "8.8.8.8" + "]." + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "Exception cause[" + hostname + "][" + "8.8.8.8" + "]." + e.getMessage());
                }

                try {
                    //default
                    addrArr = InetAddress.getAllByName(hostname);
                    if (addrArr != null && addrArr.length > 0) {
                        return addrArr;
                    }
                } catch (UnknownHostException e) {
                    Log.e(TAG, "UnknownHostException cause[" + hostname + "][" + "LDNS" + "]." + e.getMessage());
                }
                // Clears any empty array so that callers see null for every failed resolution.
                addrArr = null;
            }
        }

        return addrArr;
    }
}
