package com.nd.sdp.userinfoview.sdk;

/**
 * A request the user info view refuses (an empty component, an illegal uid...), or a request
 * that failed.
 */
public class UIVException extends RuntimeException {
    public UIVException(String message) {
        super(message);
    }

    public UIVException(String message, Throwable cause) {
        super(message, cause);
    }
}
