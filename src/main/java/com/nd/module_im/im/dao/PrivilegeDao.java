package com.nd.module_im.im.dao;

import com.nd.module_im.im.bean.Privilege;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * The current user's IM privileges, read from the IM configuration service (IM_CONFIG_URL).
 */
public class PrivilegeDao extends RestDao<Privilege> {
    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getImConfigUrl() + "/api/privileges";
    }

    public Privilege get(Map<String, Object> params) throws DaoException {
        return get(getResourceUri(), params, Privilege.class);
    }
}
