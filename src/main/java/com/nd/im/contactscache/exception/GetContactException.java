package com.nd.im.contactscache.exception;

import com.nd.im.contactscache.ContactCacheType;

/**
 * Loading a contact of a kind by its key failed.
 */
public class GetContactException extends Exception {
    public GetContactException(ContactCacheType type, String key, Throwable cause) {
        super(type + " " + key, cause);
    }
}
