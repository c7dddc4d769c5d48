/*
 * Holds the outcome of one gateway request: either an exception or a response. It turns a response
 * whose status is outside the 2xx range into a thrown business error built from the JSON body of
 * that response.
 */
package com.nd.sdp.android.mixgateway;

import android.util.Log;

import com.nd.sdp.android.mixgateway.exeception.ExceptionsUtils;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.exeception.Status;
import com.nd.sdp.android.mixgateway.gateway.ErrorX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;

class RequestCallbackEntity {

    GatewayException mException;

    ResponseX mResponse;

    RequestCallbackEntity(GatewayException exception) {
        mException = exception;
    }

    RequestCallbackEntity(ResponseX responseX) {
        mResponse = responseX;
    }

    /**
     * Returns true for a 2xx response and rethrows a stored exception. Otherwise it parses the
     * body as ErrorX and throws, so it returns false only when that parse fails.
     */
    boolean checkAndHandleError() throws GatewayException{
        if (isSuccess()) {
            return true;
        }
        if (mException != null) {
            throw mException;
        }
        try {
            ErrorX errorX = ObjectMapperUtils.getStrictMapperInstance().readValue(mResponse.getBody(), ErrorX.class);
            errorX.setResponseBody(mResponse.getBody());
            throw ExceptionsUtils.businessError(new Status(mResponse.getStatus(), mResponse.getStatusDesc()), errorX);
        } catch (IOException e) {
            Log.e("MixGateway", "checkAndHandleError fail: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSuccess() {
        return mResponse != null && isOK(mResponse.getStatus());
    }

    private boolean isOK(int code) {
        // The range is inclusive, so 200 and 299 pass while 300 does not.
        return code >= 200 && code <= 299;
    }
}
