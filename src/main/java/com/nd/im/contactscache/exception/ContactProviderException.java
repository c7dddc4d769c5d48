package com.nd.im.contactscache.exception;

/**
 * A contact could not be loaded.
 */
public class ContactProviderException extends Exception {
    public ContactProviderException(String message) {
        super(message);
    }

    public ContactProviderException(Throwable cause) {
        super(cause);
    }
}
