package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * A page of the IM component: the name it is registered under, how it opens, the page the app
 * factory hosts for it, and how it opens for a result.
 */
public interface ICompPage {
    String getPageName();

    void goPage(Context context, PageUri uri);

    PageWrapper getPage(Context context, PageUri uri);

    void goPageForResult(PageUri uri, ICallBackListener activityForResult);
}
