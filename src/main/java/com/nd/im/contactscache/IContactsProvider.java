package com.nd.im.contactscache;

import android.support.annotation.NonNull;

import com.nd.im.contactscache.exception.ContactProviderException;

import java.util.List;

/**
 * Loads contacts by their keys in one batch; keys it cannot resolve are absent from the list.
 */
public interface IContactsProvider<T> {
    @NonNull
    List<T> getContacts(String[] keys) throws ContactProviderException;
}
