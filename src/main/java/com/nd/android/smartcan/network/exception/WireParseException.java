package com.nd.android.smartcan.network.exception;

import java.io.IOException;

/**
 * A DNS answer that could not be read.
 */
public class WireParseException extends IOException {

    private static final long serialVersionUID = 1L;

    public WireParseException(String message) {
        super(message);
    }
}
