package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * An album sync that failed.
 */
public class AlbumSyncFailureException extends AbstractSyncException {
    public AlbumSyncFailureException(String message) {
        super(message);
    }
}
