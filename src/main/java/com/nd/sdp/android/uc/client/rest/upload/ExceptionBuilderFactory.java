package com.nd.sdp.android.uc.client.rest.upload;

import android.util.Log;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.smartcan.core.restful.ResourceException;

import retrofit.client.Response;

/**
 * Reports a failed request of the UC REST client: to the log, with the component, the address
 * and the error (code and message of the server's answer when there is one).
 */
public final class ExceptionBuilderFactory {
    private static final String TAG = "UcClientException";

    private ExceptionBuilderFactory() {
    }

    /** A report ready to be sent. */
    public interface Report {
        void upload();
    }

    public static Report build(final UploadContext context, final NetworkRequest request, final Response result) {
        return new Report() {
            @Override
            public void upload() {
                StringBuilder sb = new StringBuilder(String.valueOf(context.getComponentName()));
                if (request != null) {
                    sb.append(' ').append(request.getUrl());
                } else if (context.getClientResource() != null) {
                    sb.append(' ').append(context.getClientResource().getURI());
                }
                if (result != null) {
                    sb.append(" status=").append(result.getStatus());
                }
                Exception e = context.getException();
                if (e instanceof ResourceException && ((ResourceException) e).getExtraErrorInfo() != null) {
                    sb.append(" code=").append(((ResourceException) e).getExtraErrorInfo().getCode());
                }
                Log.w(TAG, sb.toString(), e);
            }
        };
    }
}
