package com.nd.social.rbac.manager;

import android.support.annotation.NonNull;

import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * The resources the current user may use, of a component or of a page.
 */
public interface IRbacGetResourceManager {

    /**
     * The resources each page (by name) may show when the user has them.
     */
    void registerCmpPageResources(Map<String, Set<String>> pageResources);

    void getResourcesWithCmpPageAsync(String tid, String pageName, RabcGetResourceListener listener);

    void getResourcesWithCmpPageAsync(String pageName, RabcGetResourceListener listener);

    Observable<RbacResult> getResourcesWithCmpNameObservable(String tid, @NonNull String cmpName);

    Observable<RbacResult> getResourcesWithCmpNameObservable(@NonNull String cmpName);

    /**
     * The user's roles; with the permissions, resources and actions of each as asked.
     */
    Observable<RbacRoleList> getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction,
                                               String serviceTenantId, long cmpId);
}
