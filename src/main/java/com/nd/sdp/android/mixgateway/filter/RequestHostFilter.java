/*
 * Drops requests whose URL host is in a configured list: filter returns false for a listed host
 * and true otherwise. An empty list, an unparseable URL or a URL without a host therefore lets the
 * request through.
 */
package com.nd.sdp.android.mixgateway.filter;

import android.util.Log;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Host 过滤器，列表中的 host 的请求会被过滤
 */
public class RequestHostFilter extends AbsRequestFilter {

    protected List<String> mHosts = new ArrayList<>();

    /**
     * 返回 Filter 名称
     */
    @Override
    public String getName() {
        return "RequestHostFilter";
    }

    /**
     * 添加host
     *
     * @param host host
     */
    public void addHost(final String host) {
        // Null or blank hosts are rejected. Other hosts are stored exactly as passed, untrimmed,
        // and duplicates are kept.
        if (host != null && host.trim().length() > 0) {
            Log.i("MixGateway", getName() + "add filter host: " + host);
            mHosts.add(host);
        }
    }

    /**
     * 添加host
     *
     * @param hosts hosts
     */
    public void addHosts(final List<String> hosts) {
        if (hosts != null && hosts.size() > 0) {
            for (String host : hosts) {
                addHost(host);
            }
        }
    }

    /**
     * 过滤器，返回 true 可以通过，其他被过滤
     *
     * @param request request
     */
    @Override
    public boolean filter(final RequestX request) {
        if (!mHosts.isEmpty()) {
            try {
                String host = URI.create(request.getUrl()).getHost();
                // Matching is exact string equality, so a listed "a.b" matches neither "A.b" nor
                // "x.a.b".
                if (mHosts.contains(host)) {
                    Log.i("MixGateway", getName() + " ignore request host: " + host);
                    return false;
                }
            } catch (Exception e) {
                // A null request or a URL that URI.create rejects lands here, and the request is
                // let through.
                Log.i("MixGateway", getName() + " get host failed");
                e.printStackTrace();
            }
        }
        return true;
    }
}
