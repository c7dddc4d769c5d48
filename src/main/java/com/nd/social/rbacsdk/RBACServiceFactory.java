package com.nd.social.rbacsdk;

import com.nd.social.rbacsdk.dao.RbacRoleDao;
import com.nd.social.rbacsdk.dao.ResourceListDao;

/**
 * The RBAC service's calls.
 */
public enum RBACServiceFactory {
    INSTANCE;

    private final ResourceService mResourceService = new ResourceService();

    public ResourceService getResourceService() {
        return mResourceService;
    }

    public RbacRoleDao getRbacRoleService() {
        return new RbacRoleDao();
    }

    public static class ResourceService {
        /**
         * The current user's resources, newer than the version given (0 for all).
         */
        public ResourceListDao getResourceListDao(long version) {
            return new ResourceListDao(version);
        }
    }
}
