package com.nd.module_cloudalbum.sdk.sync.exception;

/**
 * An album sync whose album was removed.
 */
public class AlbumSyncRemovedException extends AbstractSyncException {
    public AlbumSyncRemovedException(String message) {
        super(message);
    }
}
