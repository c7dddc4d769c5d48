package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The shop's default contact.
 */
public class ContactDao extends RestDao<ContactInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.CONTACT_TAG;
    }

    public ContactInfo getDefaultContact() throws DaoException {
        return get(getResourceUri() + "/default", null, ContactInfo.class);
    }
}
