package com.nd.social.rbac.aspect;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

/**
 * Answers whether the user may use a resource: each component's resources are kept once fetched.
 */
public final class RbacCheckManager {

    private static final RbacCheckManager INSTANCE = new RbacCheckManager();

    private final Map<String, Set<String>> mComponentResources = new ConcurrentHashMap<>();

    private RbacCheckManager() {
    }

    public static RbacCheckManager instance() {
        return INSTANCE;
    }

    /**
     * RBAC checks only a signed-in user, and only when it is on.
     */
    public boolean isNeedRbacCheck() {
        return RBACComponent.getProperty("enable", false) && !UCManager.getInstance().isGuest();
    }

    /**
     * Fetches the components' resources again.
     */
    public void updateRbac(String[] componentIds) {
        for (final String componentId : componentIds) {
            RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(componentId).take(1)
                    .subscribe(new Action1<RbacResult>() {
                        @Override
                        public void call(RbacResult result) {
                            if (RbacResult.isEnable(result.getResultCode())) {
                                mComponentResources.put(componentId, result.getResultResources());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mComponentResources.remove(componentId);
                        }
                    });
        }
    }

    public boolean hasRbac(String componentId, String code) {
        Set<String> resources = mComponentResources.get(componentId);
        return hasRbac(resources == null ? Collections.<String>emptySet() : resources, code);
    }

    public boolean hasRbac(Set<String> resources, String code) {
        return resources != null && resources.contains(code);
    }
}
