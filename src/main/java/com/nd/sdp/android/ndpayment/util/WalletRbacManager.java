/*
 * Fetches the wallet component's RBAC resources through RxJava and hands them to a callback.
 * isChannelBlocked then tests whether a payment channel is blocked by that result. The single
 * shared instance keeps the current subscription, so each requestResources call cancels the one
 * before it and only the latest callback can receive a result.
 */
package com.nd.sdp.android.ndpayment.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class WalletRbacManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile WalletRbacManager instance = null;
    private Subscription subscription;

    public interface RbacCallback {
        void getRbacResult(RbacResult rbacResult);
    }

    public WalletRbacManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static WalletRbacManager getInstance() {
        if (instance == null) {
            synchronized (WalletRbacManager.class) {
                if (instance == null) {
                    instance = new WalletRbacManager();
                }
            }
        }
        return instance;
    }

    public void requestResources(final RbacCallback callBack) {
        // Unsubscribing the earlier request means its callback is not invoked, even if its result
        // would have arrived later.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        String emoneyCmProfileId = "com.nd.sdp.component.wallet";
        // take(1) delivers at most one result. observeOn(Schedulers.io()) runs the callback on an
        // IO thread, so any UI work in it has to be moved to the main thread. If the stream
        // completes without an item, the callback is not called.
        this.subscription = RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(emoneyCmProfileId).observeOn(Schedulers.io()).take(1).subscribe(new Subscriber<RbacResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override // rx.Observer
            public void onNext(RbacResult rbacResult) {
                dispatchResult(rbacResult);
            }

            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                // An error reaches the callback as a null result, which isChannelBlocked treats as
                // blocking nothing.
                if (callBack != null) {
                    callBack.getRbacResult(null);
                }
            }

            public void dispatchResult(RbacResult rbacResult) {
                if (callBack != null) {
                    callBack.getRbacResult(rbacResult);
                }
            }
        });
    }

    /**
     * A channel is blocked if the resource set contains "RBAC_" plus the name, e.g. "RBAC_alipay";
     * with RBAC off (or for a guest) the set is empty, and every channel passes, as the other RBAC
     * callers let everything through then.
     */
    public static boolean isChannelBlocked(RbacResult result, String channelShowName) {
        boolean isChannelBlocked = false;
        if (result != null) {
            int rbacResultCode = result.getResultCode();
            Set<String> rbackResultSet = result.getResultResources();
            // A null resource set, like a null result, leaves the channel unblocked.
            if (rbackResultSet != null && rbackResultSet.contains("RBAC_" + channelShowName)) {
                isChannelBlocked = true;
            }
        }
        return isChannelBlocked;
    }
}
