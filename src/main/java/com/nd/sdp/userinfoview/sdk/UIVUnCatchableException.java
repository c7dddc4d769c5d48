package com.nd.sdp.userinfoview.sdk;

/**
 * A fault in what the server or a processor returned that a debuggable build lets through
 * uncaught, so that it is seen.
 */
public class UIVUnCatchableException extends RuntimeException {
    public UIVUnCatchableException(String message) {
        super(message);
    }
}
