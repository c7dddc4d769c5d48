package com.nd.social3.org.internal;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social3.org.internal.js.JsHelper;
import com.nd.social3.org.internal.utils.Util;

/**
 * The org component (com.nd.social3.orgs): points ${OrgBaseUrl} at the configured org host and
 * gives web pages the org calls. It has no pages.
 */
public class OrgComponent extends ComponentBase {

    @Override
    public void onInit() {
        Util.setupHost();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        JsHelper.registerJsBridge(getContext());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
