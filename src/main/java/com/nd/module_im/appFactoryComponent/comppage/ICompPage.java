package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * A page of the IM component: its name, how it opens and its page wrapper.
 */
public interface ICompPage {
    PageWrapper getPage(Context context, PageUri uri);

    void goPageForResult(PageUri uri, ICallBackListener activityForResult);

    void goPage(Context context, PageUri uri);
}
