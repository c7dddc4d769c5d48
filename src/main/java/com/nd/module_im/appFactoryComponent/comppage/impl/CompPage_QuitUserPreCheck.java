/*
 * Pages extending this class open only when the quit-user group permission check emits true. A
 * false result shows the checker's toast instead of opening the page.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.permissionCheck.QuitUserPermissionChecker;

import rx.Observable;

/**
 * 使用离职用户校验的页面跳转
 */
public abstract class CompPage_QuitUserPreCheck extends CompPage_PreCheck {

    @Override
    protected Observable<Boolean> preCheck(Context context, PageUri pageUri) {
        // The checker's observable drives the allow or deny routing in the parent's goPage.
        return QuitUserPermissionChecker.getInstance().checkForGroupPermission();
    }

    @Override
    protected void doOnNotAllowGoPage(Context context, PageUri pageUri) {
        // The parent already delivers this callback on the main thread.
        QuitUserPermissionChecker.getInstance().showToastInUIThread();
    }
}
