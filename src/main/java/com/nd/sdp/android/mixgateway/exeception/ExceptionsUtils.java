package com.nd.sdp.android.mixgateway.exeception;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;

/**
 * The gateway's errors.
 */
public final class ExceptionsUtils {

    private static final int GATEWAY_ERROR_STATUS = 502;

    private ExceptionsUtils() {
    }

    /** The gateway answered an error for the whole mixed request. */
    public static GatewayException gatewayServerError(ErrorX errorX) {
        return new GatewayException(new Status(GATEWAY_ERROR_STATUS, errorX.getMessage()), errorX, true);
    }

    /** The gateway's answer could not be read. */
    public static GatewayException gatewayServerError(String result) {
        ErrorX errorX = new ErrorX("unreadable gateway answer");
        errorX.setResponseBody(result);
        return gatewayServerError(errorX);
    }

    /** The server of one request answered an error. */
    public static GatewayException businessError(Status status, ErrorX errorX) {
        return new GatewayException(status, errorX, false);
    }
}
