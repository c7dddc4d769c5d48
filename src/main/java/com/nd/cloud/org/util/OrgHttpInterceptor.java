/*
 * Singleton request hook that copies every header returned by
 * CloudPersonInfoBz.getCloudOfficeHeader onto each outgoing request builder. Responses are passed
 * back unchanged and failures are ignored.
 */
package com.nd.cloud.org.util;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.http.CloudHttpClient;
import com.nd.sdp.imapp.fix.Hack;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class OrgHttpInterceptor implements CloudHttpClient.HttpInterceptor {

    private static OrgHttpInterceptor sInstance = new OrgHttpInterceptor();

    private OrgHttpInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static OrgHttpInterceptor getInstance() {
        return sInstance;
    }

    @Override
    public Request.Builder beforeRequest(Request.Builder build) {
        Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader();
        // A null header map leaves the request as it is; header() replaces any value already set
        // for the same name rather than adding a second one.
        if (headers != null) {
            for (String key : headers.keySet()) {
                build.header(key, headers.get(key));
            }
        }
        return build;
    }

    @Override
    public Response afterResponse(Response resp) {
        return resp;
    }

    @Override
    public void onFailure(Request request, IOException t) {

    }
}
