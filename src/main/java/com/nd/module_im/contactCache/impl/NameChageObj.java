package com.nd.module_im.contactCache.impl;

import com.nd.im.contactscache.ContactCacheType;

/**
 * A contact's new display name, as the caches publish it to the streams that keep following
 * the name.
 */
public class NameChageObj {
    public final ContactCacheType type;
    public final String key;
    public final CharSequence name;

    public NameChageObj(ContactCacheType type, String key, CharSequence name) {
        this.type = type;
        this.key = key;
        this.name = name;
    }
}
