package com.nd.smartcan.core.security;

/**
 * The request that a security handler signs: method code, host ("host[:port]"), request URI
 * (raw path and query) and a way to set a header.
 */
public interface IRequestDelegate {

    int getMethod();

    String getHost();

    String getURI();

    void setRequestHead(String key, String value);
}
