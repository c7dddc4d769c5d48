package com.nd.social3.org;

/**
 * An organisation lookup that failed (no such node or user, or the request failed).
 */
public class OrgException extends Exception {
    public OrgException(String message) {
        super(message);
    }

    public OrgException(Throwable cause) {
        super(cause);
    }
}
