/*
 * Exposes the contact cache operations through one eagerly built singleton that forwards each call
 * to the ContactCacheManager singleton. Building it registers the agent, friend, group and psp
 * cache implementations with that manager, so the first use of this class also sets those caches
 * up.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactCache;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.contactCache.impl.AgentCacheImpl;
import com.nd.module_im.contactCache.impl.FriendCacheImpl;
import com.nd.module_im.contactCache.impl.GroupCacheImpl;
import com.nd.module_im.contactCache.impl.PspCacheImpl;

import java.util.List;

import rx.Observable;

/**
 * im聚合代理
 */

public class ContactCacheManagerProxy implements IContactCache {

    /**
     * Built when the class initializes, so the registrations in the constructor have already run
     * by the time getInstance first returns.
     */
    private static ContactCacheManagerProxy INSTANCE = new ContactCacheManagerProxy();

    public static ContactCacheManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * The constructor is private and called only by the static field, so each type is registered
     * once per class load.
     */
    private ContactCacheManagerProxy() {
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.AGENT, new AgentCacheImpl());
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.FRIEND, new FriendCacheImpl());
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.GROUP, new GroupCacheImpl());
        ContactCacheManager.getInstance().registerContactCache(ContactCacheType.PSP, new PspCacheImpl());
    }

    /**
     * Each interface method below passes its arguments unchanged to ContactCacheManager and
     * returns that result.
     */
    @Override
    public <T> IContactMemoryCache<T> getCache(ContactCacheType type) {
        return ContactCacheManager.getInstance().getCache(type);
    }

    @Override
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType contactCacheType, String key) {
        return ContactCacheManager.getInstance().getDisplayNameExceptKey(contactCacheType, key);
    }

    @Override
    public Observable<CharSequence> getDisplayName(ContactCacheType contactCacheType, String key) {
        return ContactCacheManager.getInstance().getDisplayName(contactCacheType, key);
    }

    @Override
    public Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType contactCacheType, String key) {
        return ContactCacheManager.getInstance().getDisplayNameKeepAction(contactCacheType, key);
    }

    @Override
    public Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] keys) {
        return ContactCacheManager.getInstance().getDisplayNamesExceptKey(type, keys);
    }

    @Override
    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, String key) {
        return ContactCacheManager.getInstance().getDisplayNameValue(type, key);
    }

    @Override
    public Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] keys) {
        return ContactCacheManager.getInstance().getDisplayNames(type, keys);
    }

    @Override
    public <T> Observable<List<CacheValue<T>>> getContacts(ContactCacheType contaceType, String[] keys) {
        return ContactCacheManager.getInstance().getContacts(contaceType, keys);
    }

    /**
     * Any exception from the manager's clear is printed and swallowed, so the caller continues
     * even when clearing fails.
     */
    public void clear() {
        try {
            ContactCacheManager.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
