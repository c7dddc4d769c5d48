package com.nd.android.smartcan.network.base;

/**
 * Rewrites a request's address before it is sent (e.g. the DNS optimizer puts in the address).
 */
public interface UrlConverter {

    String convertUrl(String url);
}
