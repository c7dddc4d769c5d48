/*
 * Connects the access-configuration module to the host app's component framework. onInit stores
 * this component in AccessController, which later reads its rbac settings from this component's
 * configuration. The page methods handle only the page name "test", which they map to
 * TestActivity.
 */
package com.nd.sdp.android.accesscfg;

import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.accesscfg.view.TestActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Description : 读取配置的权限
 */

public class AccessCFGComponet extends ComponentBase {

    private final String TEST_PAGE = "test";

    public AccessCFGComponet() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        // AccessController.getCmpName and getResCodes read config through this field, so
        // identfyPermission depends on this call having run first.
        AccessController.sComponentBase = this;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageKey = pageUri.getPageName();
        // Any other page name is ignored: goPage starts nothing and getPage returns null.
        if (TEST_PAGE.equals(pageKey)) {
            Intent intent = new Intent(context, TestActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        String pageKey = pageUri.getPageName();
        if (TEST_PAGE.equals(pageKey)) {
            pageWrapper = new PageWrapper(TestActivity.class.getName(), pageUri);
        }
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        //暂时放空
    }
}
