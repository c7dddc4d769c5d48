package com.nd.smartcan.core.security;

/**
 * Registered under a name through AppDelegate; while its status is on, it is asked before each
 * request, and returning true cancels the request.
 */
public interface SendInterceptor {

    boolean intercept();
}
