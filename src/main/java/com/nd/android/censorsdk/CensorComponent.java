/*
 * Hooks the censor SDK into the app-factory component lifecycle. After initialization it stores
 * the censor server address through CensorSdkManager, and on logout it drops the cached filter
 * settings held by the shared CensorFilter instance. The page navigation callbacks do nothing and
 * getPage yields null, so the component offers no pages.
 */
package com.nd.android.censorsdk;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

public class CensorComponent extends ComponentBase  {
    private static final String TAG = CensorComponent.class.getName();

    public CensorComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        Logger.d(TAG, "censor afterInit");
        // Stores the configured server address in CensorSdkConfig.BASE_URL. The value is null when
        // the configuration has no entry for it.
        CensorSdkManager.initSdk();
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        Logger.d(TAG, "censor loginEvent");

    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // Clears the per-component mode cache and the in-memory forbid settings, so the next
        // filter call reloads them from local storage or the server.
        CensorFilter.getInstance(getContext()).clearData();
        Logger.d(TAG, "censor log out");

    }

}
