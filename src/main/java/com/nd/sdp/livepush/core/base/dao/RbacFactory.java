/*
 * Answers whether an action is permitted for the video live component by reading its RBAC resource
 * list once; check gives an Observable of the answer and checkBySynchronization blocks on it.
 */
package com.nd.sdp.livepush.core.base.dao;

import android.util.Log;

import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public enum RbacFactory {
    Instance;

    private final String ComponentName = "com.nd.sdp.component.videolive";
    public final String close_live_push = "close_live_push";
    public final String close_receive_message = "close_receive_message";
    public final String close_begin_live = "close_begin_live";
    public final String close_edit_live = "close_edit_live";


    /**
     * Blocks the calling thread until check emits; toBlocking().first() rethrows an error from
     * check and throws if nothing is emitted.
     */
    public boolean checkBySynchronization(String pActionCode) {
        return check(pActionCode).toBlocking()
                .first();
    }


    public Observable<Boolean> check(String pActionCode) {
        Observable<RbacResult> rbacServiceObservable = RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(
                ComponentName).take(1);
        return rbacServiceObservable.map(resultFuncConverter(pActionCode));
    }

    private Func1<RbacResult, Boolean> resultFuncConverter(final String pActionCode) {
        return new Func1<RbacResult, Boolean>() {
            @Override
            public Boolean call(RbacResult pRbacResult) {
                int pCode = pRbacResult.getResultCode();
                // When the result code is not enabled, every action is allowed.
                if (!RbacResult.isEnable(pCode)) {
                    return true;
                }
                return isAllowed(pActionCode, pRbacResult);
            }
        };
    }

    private boolean isAllowed(String pActionCode, RbacResult pResult) {
        Set<String> codeSet = pResult.getResultResources();
        // Resources act as a deny list: the set {close_live_push} makes close_live_push false and
        // close_edit_live true, while a null or empty set allows everything.
        return codeSet == null || codeSet.isEmpty() || !codeSet.contains(pActionCode);
    }


    public void log(String msg ){
        Log.v("Rbac", msg);
    }

}
