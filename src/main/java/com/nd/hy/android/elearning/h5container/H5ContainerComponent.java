/*
 * App-factory component that forwards its lifecycle and page callbacks to H5ContainerLaunchUtil.
 * onInit prepares AppContextUtil and keeps this component in a static field before passing it on.
 * receiveEvent notifies the utility first, then returns the base class result.
 */
package com.nd.hy.android.elearning.h5container;

import android.content.Context;

import com.nd.hy.android.elearning.h5container.utils.H5ContainerLaunchUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class H5ContainerComponent extends ComponentBase {

    private static ComponentBase mComponentBase;

    @Override
    public void onInit() {
        Context context = getContext();
        // AppContextUtil is initialised and marked ready before the launch utility's onInit, which
        // gets its context from AppContextUtil rather than from getContext().
        AppContextUtil.init(context);
        AppContextUtil.setIsReady(true);
        // The static field holds the component that most recently ran onInit.
        mComponentBase = this;
        H5ContainerLaunchUtil.onInit(AppContextUtil.getContext(), mComponentBase, false);
    }

    @Override
    public void afterInit() {
        Context context = getContext();
        H5ContainerLaunchUtil.afterInit(context, this);
    }

    @Override
    public void onDestroy() {
        H5ContainerLaunchUtil.destroy();
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        H5ContainerLaunchUtil.receiveEvent(context, methodName, param);
        // The utility's handling does not affect the return value; the base implementation's
        // result is passed back.
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        H5ContainerLaunchUtil.goPage(context, uri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return H5ContainerLaunchUtil.getPage(context, uri, this);
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {

    }
}
