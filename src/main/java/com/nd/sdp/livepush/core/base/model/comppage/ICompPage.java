/*
 * Contract for one component page handler. getPageName gives the key that CompPageFactory
 * lowercases for lookup, and the other three methods build the page, open it, or open it for a
 * result.
 */
package com.nd.sdp.livepush.core.base.model.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface ICompPage {
    public PageWrapper getPage(Context context, PageUri pageUri);

    public void goPage(Context context, PageUri pageUri);

    public String getPageName();

    public void goPageForResult(PageUri pageUri, ICallBackListener listener);
}
