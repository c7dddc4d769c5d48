package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.contact.ContactInfo;
import com.nd.android.storesdk.dao.ContactCacheDao;
import com.nd.android.storesdk.dao.ContactDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The shop's contact for the user.
 */
public interface IContactService {

    ContactInfo getDefaultContact() throws DaoException;

    ContactCacheDao getContactCacheDao(String userId);
}
