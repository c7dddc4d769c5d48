/*
 * Framework component entry point that forwards navigation and events to BarrierLaunchHelper.
 * onInit only records the component and registers a ready Observable with LazyInitManager. The
 * real initialisation runs later, on an IO thread, when that Observable is subscribed, and a
 * static flag keeps it to once per component lifetime. afterInit sets up configs and registers the
 * seven event names this component handles. onDestroy tears the helper down and resets the static
 * state so a new instance can initialise again.
 */
package com.nd.ele.android.barrier.main.launch;

import android.content.Context;

import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleBarrierComponent extends ComponentBase {

    private static final String TAG = "EleBarrierComponent";
    private static EleBarrierComponent sComponent;
    /**
     * True once init has run; reset in onDestroy.
     */
    private static boolean sHasInit;

    public EleBarrierComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        AppContextUtil.setIsReady(true);
        sComponent = this;
        // The key names this component to LazyInitManager; nothing here subscribes, so init waits
        // for whoever does.
        LazyInitManager.putReadyObservable("com.nd.sdp.component.elearning-barrier", ready());
    }

    private static Observable<Boolean> ready() {
        // defer postpones init until subscription, so each subscriber triggers an init attempt on
        // Schedulers.io() and receives true on the main thread, even when init returned early.
        Observable<Boolean> ready = Observable
                .defer(new Func0<Observable<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Boolean> call() {
                        init();
                        return Observable.just(true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return ready;
    }

    /**
     * Synchronized so concurrent subscribers cannot run the helper's onInit twice; the flag makes
     * repeat calls no-ops.
     */
    private static synchronized void init() {
        if (sHasInit) {
            BarLog.d(TAG, "#init() sHasInit is true.");
            return;
        }
        BarLog.d(TAG, "#init() start");
        // sComponent is null before onInit or after onDestroy; the flag then stays false, so a
        // later subscription can retry.
        if (sComponent == null) {
            BarLog.d(TAG, "#init() fail, sComponent is null.");
            return;
        }
        BarrierLaunchHelper.getInstance().onInit(sComponent);
        sHasInit = true;
        BarLog.d(TAG, "#init() end");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        BarLog.d(TAG, "#afterInit() start");
        BarrierLaunchHelper.getInstance().afterInit(this);
        // receiveEvent gets only the events registered for it; nothing else registers these.
        for (String event : new String[]{"ele_bar_request_map_view", "ele_bar_request_class", "gameLevelTitle",
                "linkToRank", "linkToLevelRank", "refreshDataFlow", "injectUsersByClient"}) {
            AppFactory.instance().registerEvent(getContext(), event, getId(), event, true);
        }
        BarLog.d(TAG, "#afterInit() end");
    }

    @Override
    public void onDestroy() {
        BarLog.d(TAG, "#onDestroy() start");
        BarrierLaunchHelper.getInstance().onDestroy();
        sComponent = null;
        // Cleared with sComponent so the next component's ready Observable initialises again.
        sHasInit = false;
        BarLog.d(TAG, "#onDestroy() end");
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String componentEvent, MapScriptable param) {
        BarLog.d(TAG, "#receiveEvent(), methodName=" + componentEvent);
        MapScriptable result = BarrierLaunchHelper.getInstance().receiveEvent(context, componentEvent, param);
        // The helper returned null, so the base class gets to handle the event.
        if (result == null) {
            result = super.receiveEvent(context, componentEvent, param);
        }
        return result;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        BarrierLaunchHelper.getInstance().goPage(context, page);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return BarrierLaunchHelper.getInstance().getPage(context, page);
    }

    /**
     * Navigation for a result is not handled; the call does nothing.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }
}
