package com.nd.social.rbac;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbac.manager.IRbacGetResourceManager;
import com.nd.social.rbac.manager.RbacGetResourceManagerImpl;

/**
 * The RBAC entry: the resources the current user may use.
 */
public final class RbacManager {

    private static volatile RbacManager sInstance;

    private final RbacResourcesManager mResourcesManager;
    private final IRbacGetResourceManager mResourceManager;

    private RbacManager() {
        mResourcesManager = new RbacResourcesManager(AppFactory.instance().getApplicationContext());
        mResourceManager = new RbacGetResourceManagerImpl(mResourcesManager);
    }

    public static RbacManager instance() {
        if (sInstance == null) {
            synchronized (RbacManager.class) {
                if (sInstance == null) {
                    sInstance = new RbacManager();
                }
            }
        }
        return sInstance;
    }

    public IRbacGetResourceManager getResourceManager() {
        return mResourceManager;
    }

    /**
     * The resources kept on the device, which a change of user drops.
     */
    public RbacResourcesManager getResourcesManager() {
        return mResourcesManager;
    }
}
