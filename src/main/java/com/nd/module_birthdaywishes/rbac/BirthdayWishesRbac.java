/*
 * Gates birthday-wish features on RBAC resources fetched through RbacManager for this module's
 * service id. fetchRbacResult supplies the first result, or an empty RbacResult when RBAC is
 * disabled. checkPermission turns that result into a Boolean through isResourceAllowed, and
 * loadRbacConfig only fetches and logs. The static enabled flag is read on each call, so
 * setEnabled affects later fetches and checks. While the flag is off, isResourceAllowed grants
 * every resource whatever result it is given.
 */
package com.nd.module_birthdaywishes.rbac;

import android.util.Log;

import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesConfig;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class BirthdayWishesRbac {
    /**
     * Shared by all callers of this class; it starts true, so RBAC checks run until
     * setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static final Observable<RbacResult> fetchRbacResult() {
        //禁用 RBAC 时返回空结果
        if (enabled) {
            // take(1) makes the stream complete after the first result instead of staying
            // subscribed to later updates.
            return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(BirthdayWishesConfig.getInstance().getServiceId()).take(1);
        } else {
            // The empty result is never used to deny while RBAC stays disabled, because
            // isResourceAllowed returns true before it looks at the result.
            return Observable.just(new RbacResult());
        }
    }

    public static final Observable<Boolean> checkPermission(final String permission) {
        return fetchRbacResult().flatMap(new Func1<RbacResult, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final RbacResult result) {

                // The lookup runs only when this inner observable is subscribed, and it emits
                // exactly one Boolean before completing.
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        subscriber.onNext(isResourceAllowed(permission, result));
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static void setEnabled(boolean enabled) {
        BirthdayWishesRbac.enabled = enabled;
    }

    public static boolean isResourceAllowed(String resourceId, RbacResult rbacResult) {
        if (!BirthdayWishesRbac.enabled) { // 禁用 RBAC 配置默认允许
            return true;
        }

        // Access defaults to denied, so a null result, a disabled result code or a null resource
        // set all give false. For example, an enabled result holding {"enable_do_bless"} and a
        // check for "enable_do_bless" gives true.
        boolean allowed = false;
        if (rbacResult != null) {
            if (RbacResult.isEnable(rbacResult.getResultCode())) {
                Set<String> list = rbacResult.getResultResources();
                if (list != null) {
                    allowed = list.contains(resourceId);
                }
            }
        }
        return allowed;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void loadRbacConfig(){
        fetchRbacResult().subscribe(new Subscriber<RbacResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Fetch errors are only printed, and nothing is retried.
                e.printStackTrace();
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                logResult(rbacResult);
            }


            // Logs the current uid and the resource count, then each resource on its own line when
            // the set is non-empty.
            private void logResult(RbacResult rbacResult){
                String uidStr= ImUtil2.getCurrentUidString();
                Log.i("Robin","生日祝福 获取到 RBAC配置，uid-->"+ uidStr +" , 配置数目-->" + (rbacResult.getResultResources() == null ? "null" :rbacResult.getResultResources().size()));
                if(rbacResult != null && rbacResult.getResultResources() != null
                        && !rbacResult.getResultResources().isEmpty()){
                    for (String resource: rbacResult.getResultResources()){
                        Log.i("Robin", "生日祝福 获取到 RBAC配置 条目-->" + resource);
                    }
                }
            }

        });
    }
}
