package com.nd.im.contactscache;

/**
 * The name a contact shows under.
 */
public interface IContactDisplayName<T> {
    CharSequence getDisplayName(T contact);
}
