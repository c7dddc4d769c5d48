package com.nd.hy.android.hermes.frame.exception;

/**
 * A failure of the e-learning frame with a message for the user.
 */
public class HermesException extends RuntimeException {

    public HermesException() {
    }

    public HermesException(String message) {
        super(message);
    }

    public HermesException(String message, Throwable cause) {
        super(message, cause);
    }

    public HermesException(Throwable cause) {
        super(cause);
    }
}
