package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * A sync that ended before its work was done.
 */
public abstract class AbstractSyncException extends Exception {
    public AbstractSyncException(String message) {
        super(message);
    }
}
