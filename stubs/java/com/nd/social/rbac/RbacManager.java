package com.nd.social.rbac;

import com.nd.social.rbac.bean.RbacResult;

import rx.Observable;

/**
 * Stand-in for the RBAC SDK's manager (its resource managers, component and service are not in
 * this build): RBAC is not enabled, so every resource check answers code 1, as the SDK's own
 * manager does when the RBAC component's "enable" property is off.
 */
public final class RbacManager {
    private static final RbacManager INSTANCE = new RbacManager();
    private final ResourceManager resourceManager = new ResourceManager();

    private RbacManager() {
    }

    public static RbacManager instance() {
        return INSTANCE;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** The resource checks of a component. */
    public static final class ResourceManager {
        public Observable<RbacResult> getResourcesWithCmpNameObservable(String cmpName) {
            RbacResult result = new RbacResult();
            result.setResultCode(1);
            return Observable.just(result);
        }
    }
}
