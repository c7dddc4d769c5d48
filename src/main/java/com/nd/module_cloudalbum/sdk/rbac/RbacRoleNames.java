/*
 * Turns the current user's RBAC role list into a list of non-blank role names. getRoleNames asks
 * RbacManager's resource manager for the role list. It then flatMaps each emitted RbacRoleList
 * into an observable that filters names and emits them once. RxUtil's schedulers are applied to
 * the result.
 */
package com.nd.module_cloudalbum.sdk.rbac;

import android.text.TextUtils;

import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbacsdk.bean.RbacRoleInfo;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * RBAC权限RoleName获取类
 */
public class RbacRoleNames {


    public static Observable<List<String>> getRoleNames(){

        return RbacManager.instance().getResourceManager().getMyRbacRoleList(true,true,true, "",0L)
                .flatMap(new Func1<RbacRoleList, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(final RbacRoleList roleList) {
                        return Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                List<String> nameList = new ArrayList<>();
                                // A null list, a null inner list or an empty inner list all skip
                                // the loop. Null entries and blank names are dropped, so the
                                // emitted list never holds an empty name.
                                if (roleList != null && roleList.getRoleList() != null && !roleList.getRoleList().isEmpty()){
                                    for (RbacRoleInfo info : roleList.getRoleList()) {
                                        if (info != null && !TextUtils.isEmpty(info.getName())){
                                            nameList.add(info.getName());
                                        }
                                    }
                                }
                                // Exactly one list, possibly empty and never null, is emitted for
                                // each role list received, so subscribers always get a value
                                // rather than an empty stream.
                                subscriber.onNext(nameList);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }).compose(RxUtil.<List<String>>applySchedulers());

    }
}
