package com.nd.pbl.pblcomponent.base.util;

import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The life component's RBAC resources (the parts of its pages a user may see).
 */
public final class RbacResourceManager {
    static final String COMPONENT_ID = "com.nd.pbl.pblcomponent";

    public interface RbacResourceListener {
        void onSuccessCallback(RbacResult rbacResult);
    }

    private RbacResourceManager() {
    }

    /** Asks for the component's resources once; the listener gets them on the main thread. */
    public static Subscription setResourcesWithCmpNameObservable(final RbacResourceListener listener) {
        return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(COMPONENT_ID)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RbacResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RbacResult rbacResult) {
                        listener.onSuccessCallback(rbacResult);
                    }
                });
    }

    /**
     * With RBAC off (or a guest), or no resources listed for the component, every part shows;
     * else only the listed ones.
     */
    public static boolean isEnableResource(RbacResult result, String resource) {
        if (result == null || !RbacResult.isEnable(result.getResultCode())) {
            return true;
        }
        Set<String> resources = result.getResultResources();
        return resources == null || resources.isEmpty() || resources.contains(resource);
    }
}
