/*
 * Gates an entry on QuitUserPermissionChecker's group permission check. A denial or a failed check
 * shows that checker's toast instead of running onGranted.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu;

import android.content.Context;

import nd.sdp.android.im.permissionCheck.QuitUserPermissionChecker;

import rx.Observable;

public abstract class QuitGroupAction extends PermissionGatedAction {

    @Override
    protected Observable<Boolean> checkPermission(Context context) {
        return QuitUserPermissionChecker.getInstance().checkForGroupPermission();
    }

    @Override
    protected void onDenied(Context context) {
        QuitUserPermissionChecker.getInstance().showToastInUIThread();
    }

}
