package com.torsavio.chatroom.core.im.usercache;

import android.support.annotation.NonNull;

/**
 * Loads one live chat room contact by its key; throws rather than returning null.
 */
public interface ILiveContactProvider<T> {
    @NonNull
    T getContact(String key) throws LiveContactProviderException;
}
