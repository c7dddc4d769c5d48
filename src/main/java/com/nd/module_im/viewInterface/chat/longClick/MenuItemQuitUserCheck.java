/*
 * Supplies the quit-user permission check to MenuItemPreCheck: preCheck returns the checker's
 * observable, and a refusal shows the checker's toast on the UI thread. An error from the checker
 * falls to the inherited onPreCheckError, which proceeds as allowed.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.permissionCheck.QuitUserPermissionChecker;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 退伍军人权限判断菜单项
 */
public abstract class MenuItemQuitUserCheck extends MenuItemPreCheck {
    public MenuItemQuitUserCheck() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Boolean> preCheck(Context context, ISDPMessage message) {
        return QuitUserPermissionChecker.getInstance().checkForMessagePermission();
    }

    @Override
    protected void doOnNotAllowClick(Context context, ISDPMessage message) {
        QuitUserPermissionChecker.getInstance().showToastInUIThread();
    }
}
