package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

/**
 * Sends a {@link NetworkRequest}; an answer outside 2xx, or none, is a {@link PerformException}.
 */
public interface NetworkClient {

    HttpResponse performRequest(NetworkRequest request) throws PerformException;
}
