/*
 * Routes the test tab component page: it reports the name "test_tab", starts the test tab activity
 * on goPage, and returns a wrapper naming that activity with a null second argument. The
 * result-returning and executeGoPage hooks are left empty.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.temp.SmartLiveTestTabActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 *
 * @description  测试tab组件化路由
 */
public class CompPage_TestTab extends CompPage_Base{

    private final String PAGE_TEST_TAB = "test_tab";

    public CompPage_TestTab() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_TEST_TAB;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Parameters in pageUri are not forwarded to the activity.
        SmartLiveTestTabActivity.start(context);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(SmartLiveTestTabActivity.class.getName(), null);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void executeGoPage(Context context, PageUri pageUri) {

    }

}
