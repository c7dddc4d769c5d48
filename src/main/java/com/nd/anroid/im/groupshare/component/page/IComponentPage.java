/*
 * Contract for page handlers: a name the factory keys them by, plus ways to open the page,
 * describe it as a PageWrapper, or open it for a result.
 */
package com.nd.anroid.im.groupshare.component.page;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 使用componet组件化页面规则定义
 */
public interface IComponentPage {

    String getPageName();
    void goPage(Context ctx, PageUri uri);
    PageWrapper getPage(Context ctx, PageUri uri);
    void goPageForResult(PageUri uri, ICallBackListener listener);

}
