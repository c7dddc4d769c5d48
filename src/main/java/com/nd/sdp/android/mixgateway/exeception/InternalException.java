package com.nd.sdp.android.mixgateway.exeception;

/**
 * An error the gateway answered: of the gateway itself, or of one of the requests it made.
 */
public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }
}
