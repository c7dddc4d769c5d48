package com.nd.sdp.android.mixgateway.exeception;

/**
 * An internal error the gateway answered: of the gateway itself, or a server error (5xx) of one of
 * the requests it made.
 */
public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }
}
