package com.nd.sdp.android.mixgateway.exeception;

import com.nd.sdp.android.mixgateway.gateway.ErrorX;

/**
 * A request through the mix gateway failed: the gateway could not be reached (the cause is the
 * I/O error), the gateway itself refused the mixed request (a gateway error: the request may be
 * sent directly instead), or the server of the request answered an error (its status and error
 * body).
 */
public class GatewayException extends Exception {

    private final Status status;
    private final ErrorX errorX;
    private final boolean gatewayError;

    public GatewayException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.status = null;
        this.errorX = null;
        this.gatewayError = true;
    }

    GatewayException(Status status, ErrorX errorX, boolean gatewayError) {
        super(errorX != null && errorX.getMessage() != null ? errorX.getMessage() : status.getDescription(),
                new InternalException(errorX != null ? errorX.getCode() : status.getDescription()));
        this.status = status;
        this.errorX = errorX;
        this.gatewayError = gatewayError;
    }

    public Status getStatus() {
        return status;
    }

    public ErrorX getErrorX() {
        return errorX;
    }

    /** The gateway (not the server of the request) failed. */
    public boolean isGatewayError() {
        return gatewayError;
    }
}
