/*
 * Entry point the app factory framework calls for the enroll component. It records the app
 * context, marks it ready and forwards lifecycle, event and page calls to EnrollLaunchUtil. onInit
 * keeps this instance in a static field and registers a deferred readiness observable under
 * "eenroll" with LazyInitManager. The heavier EnrollLaunchUtil.onInit work runs only when that
 * observable is subscribed, on an IO thread, with its result delivered on the main thread.
 * goPageForResult is empty.
 */
package com.nd.hy.android.enroll;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * <p>Title: EnrollComponent</p>
 */
public class EnrollComponent extends ComponentBase {
    public static final String COMPONENT_KEY = "com.nd.sdp.component.elearn-enroll";
    /**
     * Static so the static ready() callback can hand this component to EnrollLaunchUtil.onInit.
     */
    private static ComponentBase mComponentBase;

    @Override
    public void onInit() {
        Context context = getContext();
        AppContextUtil.init(context);
        AppContextUtil.setIsReady(true);
        // Assigned before the observable is registered, since the deferred work reads this field
        // whenever it is subscribed.
        mComponentBase = this;
        LazyInitManager.putReadyObservable("eenroll", ready());
    }

    @Override
    public void afterInit() {
        Context context = getContext();
        EnrollLaunchUtil.afterInit(context, this);
    }

    @Override
    public void onDestroy() {
        EnrollLaunchUtil.destroy();
    }


    @Override
    public MapScriptable receiveEvent(Context context, String eventName,
            MapScriptable param) {
        EnrollLaunchUtil.receiveEvent(context, eventName, param);
        // EnrollLaunchUtil handles the event first; the value returned is whatever the base class
        // gives back.
        return super.receiveEvent(context, eventName, param);
    }

    @Override
    public void goPage(Context context, PageUri page) {
        // 跳转相应的页面
        EnrollLaunchUtil.goPage(context, page);
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return EnrollLaunchUtil.getPage(context, page, this);
    }

    /**
     * defer postpones EnrollLaunchUtil.onInit until subscription, and each subscription runs it
     * again. TRUE is emitted once that call returns; if it throws, subscribers get an error
     * instead.
     */
    private static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call() {
                EnrollLaunchUtil.onInit(AppContextUtil.getContext(), mComponentBase, false);
                return Observable.just(Boolean.TRUE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
