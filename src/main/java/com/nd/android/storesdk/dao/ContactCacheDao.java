package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * The shop's default contact, cached per user.
 */
public class ContactCacheDao extends CacheDao<ContactInfo> {
    private final String mUserId;

    public ContactCacheDao(String userId) {
        mUserId = userId;
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.CONTACT_TAG;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(getResourceUri() + "/default?uid=" + mUserId).withExpire(24 * 60 * 60);
    }
}
