package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.dao.ContactCacheDao;
import com.nd.android.storesdk.dao.ContactDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.android.storesdk.service.IContactService;

/**
 * The shop's contact for the user.
 */
public class ContactService implements IContactService {

    @Override
    public ContactInfo getDefaultContact() throws DaoException {
        return new ContactDao().getDefaultContact();
    }

    @Override
    public ContactCacheDao getContactCacheDao(String userId) {
        return new ContactCacheDao(userId);
    }
}
