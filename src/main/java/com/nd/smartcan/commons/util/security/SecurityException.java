package com.nd.smartcan.commons.util.security;

/**
 * An encryption or decryption that failed (bad key, bad data).
 */
public class SecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
