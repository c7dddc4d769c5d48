package com.nd.android.pagesdk.service;

import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.android.pagesdk.dao.AdCacheDao;
import com.nd.android.pagesdk.dao.AdSimpleDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad slots of the page service, and their cache per user, slot, language and scope.
 */
public class AdService {

    private AdCacheDao mCacheDao;

    private AdCacheDao cacheDao() {
        if (mCacheDao == null) {
            mCacheDao = new AdCacheDao();
        }
        return mCacheDao;
    }

    /** Fetches the slot from the server; it is keyed by its slot and scope, not yet by user. */
    public AdSimple getAdSimple(String category, String location, String scopeType, String scopeId) throws DaoException {
        AdSimple ad = new AdSimpleDao().getAdSimple(category, location, scopeType, scopeId);
        if (ad != null) {
            ad.setLocation(location);
            ad.setScope(scopeType, scopeId);
        }
        return ad;
    }

    /** The cached slot of the user, or null. */
    public AdSimple getAdSimpleCache(long uid, String location, String locale, String scopeType, String scopeId) {
        Map<String, Object> key = new HashMap<>();
        key.put("uid", uid);
        key.put("location", location);
        key.put("locale", locale);
        key.put("scope_type", scopeType);
        key.put("scope_id", scopeId);
        List<AdSimple> rows = cacheDao().query(key);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public void insertAdCache(AdSimple ad) throws DaoException {
        if (ad != null) {
            cacheDao().insert(ad);
        }
    }

    /** Puts the refreshed slot in the cached row's place; a slot the server no longer has drops the row. */
    public void updateAdCache(long cacheId, AdSimple ad) throws DaoException {
        AdSimple cached = cacheDao().queryForId(cacheId);
        if (cached == null) {
            insertAdCache(ad);
        } else if (ad == null) {
            cacheDao().delete(cacheId);
        } else {
            ad.keyAs(cached);
            cacheDao().update(ad);
        }
    }

    public void updateAdCloseState(AdSimple ad) {
        cacheDao().update(ad);
    }
}
