package com.nd.sdp.android.mixgateway.filter;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

/**
 * Decides which requests go through the mix gateway.
 */
public abstract class AbsRequestFilter {

    public abstract String getName();

    /** @return true when the request may go through the gateway */
    public abstract boolean filter(RequestX request);
}
