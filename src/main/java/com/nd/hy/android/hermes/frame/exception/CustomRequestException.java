package com.nd.hy.android.hermes.frame.exception;

/**
 * A failure an action reports as its own kind: the page gets its class and message
 * (PageDelegate.onRequestCustomError).
 */
public class CustomRequestException extends Exception {

    public CustomRequestException(String message) {
        super(message);
    }
}
