package com.nd.sdp.android.module.mutual.manager.base;

/**
 * A server of the study tab could not be reached.
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException(String message) {
        super(message);
    }
}
