package com.nd.sdp.android.mixgateway;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.List;

/**
 * Sends the gathered requests (alias, request) to the gateway as one mixed request.
 */
interface OperatorCallback {

    void doRequest(List<Pair<String, RequestX>> requests);
}
