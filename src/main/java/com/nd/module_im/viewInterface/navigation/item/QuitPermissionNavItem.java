/*
 * Adds the quit-user group permission check to GatedNavItem: checkPermission delegates to
 * QuitUserPermissionChecker, and both a denial and a check error show its toast.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;

import nd.sdp.android.im.permissionCheck.QuitUserPermissionChecker;

import rx.Observable;

public abstract class QuitPermissionNavItem extends GatedNavItem {

    @Override
    protected void onDenied(Activity context) {
        QuitUserPermissionChecker.getInstance().showToastInUIThread();
    }

    @Override
    protected Observable<Boolean> checkPermission(Activity context) {
        return QuitUserPermissionChecker.getInstance().checkForGroupPermission();
    }
}
