package com.nd.social.component.news;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social.newssdk.NewsConfigManager;

/**
 * The news component (com.nd.social.news): it points the news SDK at the configured news server
 * and keeps the unread count its badge shows. Its pages are not in this build.
 */
public class NewsComponent extends ComponentBase {

    private static int sUnReadCount;

    public static void setUnReadCount(int count) {
        sUnReadCount = count;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // An empty address makes the SDK read the component's news_url.
        NewsConfigManager.INSTANCE.iniConfig("");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
