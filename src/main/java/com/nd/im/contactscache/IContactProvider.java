package com.nd.im.contactscache;

import android.support.annotation.NonNull;

import com.nd.im.contactscache.exception.ContactProviderException;

/**
 * Loads one contact by its key; throws rather than returning null.
 */
public interface IContactProvider<T> {
    @NonNull
    T getContact(String key) throws ContactProviderException;
}
