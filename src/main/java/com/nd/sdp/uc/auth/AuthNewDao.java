package com.nd.sdp.uc.auth;

import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.dao.UserDao;

/**
 * The DAOs the account client uses under the SDP authentication: the server's own (no increment
 * files are kept after the migration).
 */
public class AuthNewDao implements UCDaoFactory.NewDao {

    @Override
    public OrgNodeDao newOrgNodeDao(boolean increment) {
        return new OrgNodeCacheDao();
    }

    @Override
    public UserDao newUserDao(boolean increment) {
        return new UserCacheDao();
    }
}
