package com.nd.android.smartcan.vorg.dao;

import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;

/**
 * Makes the account client's user and node DAOs those of the virtual organization (a virtual
 * organization keeps no incremental copy, so both kinds are the cached ones).
 */
public class VORGNewDao implements UCDaoFactory.NewDao {

    @Override
    public OrgNodeDao newOrgNodeDao(boolean increment) {
        return new OrgNodeCacheDao();
    }

    @Override
    public UserDao newUserDao(boolean increment) {
        return new UserCacheDao();
    }
}
