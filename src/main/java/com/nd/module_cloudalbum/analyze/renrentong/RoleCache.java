/*
 * Keeps one process-wide list of the current user's role names for analytics. refresh picks its
 * source by ImUtil.isMigrated(): either the RBAC role-name list or the first role fetched through
 * FirstRoleRepository. Both paths replace the cached contents only on a non-empty result and
 * ignore errors, so a failed or empty fetch keeps the previous roles. getRoles hands out the live
 * list, which AnalyzerUtil.reportAccess iterates under its lock.
 */
package com.nd.module_cloudalbum.analyze.renrentong;

import android.text.TextUtils;

import com.nd.module_cloudalbum.analyze.renrentong.http.FirstRoleRepository;
import com.nd.module_cloudalbum.sdk.rbac.RbacRoleNames;
import com.nd.module_cloudalbum.ui.util.ImUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class RoleCache {
    private static RoleCache instance;
    private List<String> roles = Collections.synchronizedList(new ArrayList<>());

    private RoleCache() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized RoleCache getInstance() {
        if (instance == null) {
            instance = new RoleCache();
        }
        return instance;
    }

    public void refresh() {
        if (ImUtil.isMigrated()) {
            RbacRoleNames.getRoleNames().subscribe(new Subscriber<List<String>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<String> dbRoleNames) {
                    applyRoles(dbRoleNames);
                }

                private void applyRoles(List<String> dbRoleNames) {
                    if (dbRoleNames != null && !dbRoleNames.isEmpty()) {
                        roles.clear();
                        roles.addAll(dbRoleNames);
                    }
                }
            });
        } else {
            FirstRoleRepository.fetchFirstRole().subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String firstRole) {
                    applyRole(firstRole);
                }

                private void applyRole(String firstRole) {
                    if (!TextUtils.isEmpty(firstRole)) {
                        roles.clear();
                        roles.add(firstRole);
                    }
                }
            });
        }
    }

    /**
     * Returns the field itself, not a copy, so callers see later refreshes and must synchronize on
     * it while iterating.
     */
    public List<String> getRoles() {
        return roles;
    }
}
