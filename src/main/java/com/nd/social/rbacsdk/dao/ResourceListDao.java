package com.nd.social.rbacsdk.dao;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.bean.ResourceList;

/**
 * The current user's resources of the RBAC service (GET {RBAC_URL}/resources/actions/mine), kept in
 * the cache.
 */
public class ResourceListDao extends CacheDao<ResourceList> {

    private final long mVersion;

    public ResourceListDao(long version) {
        mVersion = version;
    }

    @Override
    protected String getResourceUri() {
        return RBACConfigManager.INSTANCE.getBaseUrl() + "/resources/actions/mine?version=" + mVersion;
    }
}
