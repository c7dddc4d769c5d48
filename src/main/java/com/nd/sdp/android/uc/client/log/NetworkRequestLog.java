package com.nd.sdp.android.uc.client.log;

import com.nd.android.smartcan.network.NetworkRequest;

import org.apache.http.Header;

/**
 * A request of the UC REST client as a line of the debug log: method, address and headers.
 */
public class NetworkRequestLog {

    public String render(NetworkRequest request) {
        if (request == null) {
            return "request: null";
        }
        StringBuilder sb = new StringBuilder("request: ").append(request.getMethod()).append(' ').append(request.getUrl());
        if (request.getHeaders() != null) {
            for (Header header : request.getHeaders()) {
                sb.append("\n  ").append(header.getName()).append(": ").append(header.getValue());
            }
        }
        return sb.toString();
    }
}
