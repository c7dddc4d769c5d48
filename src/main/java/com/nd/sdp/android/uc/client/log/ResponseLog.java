package com.nd.sdp.android.uc.client.log;

import retrofit.client.Response;

/**
 * An answer of the UC REST client as a line of the debug log: status and address.
 */
public class ResponseLog {

    public String render(Response response) {
        if (response == null) {
            return "response: null";
        }
        return "response: " + response.getStatus() + " " + response.getReason() + " " + response.getUrl();
    }
}
