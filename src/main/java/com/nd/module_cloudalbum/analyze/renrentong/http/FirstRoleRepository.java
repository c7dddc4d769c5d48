/*
 * Wraps the blocking RoleApi.fetchRoles call in an Observable that emits the first item's role
 * name and then completes, with RxUtil.applySchedulers applied to the stream.
 */
package com.nd.module_cloudalbum.analyze.renrentong.http;

import com.nd.module_cloudalbum.analyze.renrentong.model.RoleListResponse;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

public class FirstRoleRepository {
    public static Observable<String> fetchFirstRole(){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Stays empty when the response, its items or the list itself is missing or empty,
                // or when the request throws ResourceException; RoleCache ignores an empty value.
                String role = "";
                try {
                    RoleListResponse roleListResponse = RoleApi.fetchRoles();
                    if (roleListResponse != null && roleListResponse.getItems() != null && !roleListResponse.getItems().isEmpty()) {
                        role = roleListResponse.getItems().get(0).getRoleName();
                    }
                } catch (ResourceException e) {
                    // ignore
                }
                subscriber.onNext(role);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.applySchedulers());
    }
}
