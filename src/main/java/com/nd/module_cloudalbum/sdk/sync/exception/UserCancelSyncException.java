package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * An album sync the user cancelled.
 */
public class UserCancelSyncException extends AbstractSyncException {
    public UserCancelSyncException(String message) {
        super(message);
    }
}
