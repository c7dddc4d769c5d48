package com.nd.sdp.android.uc.client;

import com.nd.sdp.android.uc.client.rest.UcRestClient;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;

import retrofit.client.Request;
import retrofit.client.Response;

/**
 * What a UcRestClient does with a failed request and with the answer of its fallback client.
 */
public interface UcClientHandler {
    void handleResourceException(UcRestClient client, Request request, ResourceException e);

    Response checkResponse(UcRestClient client, Response response, Request request) throws IOException;
}
