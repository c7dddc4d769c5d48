package com.nd.sdp.star.wallet.utils;

import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The wallet component's RBAC resources (the buttons of its pages a user may see).
 */
public final class RbacResourceManager {
    private static final String COMPONENT_ID = "com.nd.sdp.component.wallet";

    /** What the RBAC service answered: a guest, the resources allowed, or RBAC off. */
    public interface RbacResourceListener {
        void dealGuestModel();

        void dealRbacEnable(Set<String> resources);

        void dealRbacDisable();
    }

    private RbacResourceManager() {
    }

    /** Asks for the component's resources once; the listener hears on the main thread. */
    public static Subscription getResourcesWithCmpNameObservable(final RbacResourceListener listener) {
        return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(COMPONENT_ID)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RbacResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.dealRbacDisable();
                    }

                    @Override
                    public void onNext(RbacResult result) {
                        if (RbacResult.isGuest(result.getResultCode())) {
                            listener.dealGuestModel();
                        } else if (RbacResult.isEnable(result.getResultCode())) {
                            listener.dealRbacEnable(result.getResultResources());
                        } else {
                            listener.dealRbacDisable();
                        }
                    }
                });
    }
}
