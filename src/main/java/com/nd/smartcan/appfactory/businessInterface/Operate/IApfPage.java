package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Pages: opening, looking up and checking page addresses.
 */
public interface IApfPage {

    void goPage(Context context, String url);

    PageWrapper getPage(Context context, PageUri pageUri);

    Fragment getFragment(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    boolean isValidPageUrl(PageUri pageUri);

    boolean isValidPageUrl(String pageUrl);

    boolean urlAvailable(String url);
}
