package com.nd.sdp.android.mixgateway.statistics;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;

/**
 * Hears the course of the requests through the gateway: a request queued, sent in a mixed
 * request (its group), answered or failed, and the mixed request done.
 */
public interface IStatisticsCallback {

    void requestBegin(RequestX request);

    void mixRequestBegin(String groupId, RequestX request);

    void mixRequestEnd(String alias, ResponseX response);

    void mixRequestEnd(String alias, GatewayException err);

    void requestEnd(String groupId);
}
