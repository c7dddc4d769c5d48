/*
 * Debug page handler that starts GroupShareTestActivity and, unlike the other handlers, describes
 * itself with a PageWrapper naming that activity class.
 */
package com.nd.anroid.im.groupshare.component.page.impl;

import android.content.Context;

import com.nd.anroid.im.groupshare.component.GroupShareTestActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 调试界面
 */
public class ComponentPage_Test extends ComponentPage_Base {
    /**
     * Registered by the factory as "groupshare_test", so any casing of that name reaches this
     * page.
     */
    private static final String PAGE_TEST = "GroupShare_Test";//디버깅용

    public ComponentPage_Test() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_TEST;
    }

    @Override
    public void goPage(Context ctx, PageUri uri) {
        // Neither ctx nor uri is checked; the activity starts from the given context.
        GroupShareTestActivity.start(ctx);
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri uri) {
        return new PageWrapper("com.nd.anroid.im.groupshare.component.GroupShareTestActivity", null);
    }
}
