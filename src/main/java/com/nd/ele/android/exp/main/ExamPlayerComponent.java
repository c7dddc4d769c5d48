/*
 * Connects the exam player to the app factory's component lifecycle, passing page, event and
 * lifecycle calls on to the ExpPlatformHelper singleton. onInit sets up the app context, keeps
 * this instance in a static field and registers a lazy ready Observable under the component id;
 * the helper's own onInit runs only when that Observable is subscribed. afterInit sets up the
 * configs and runs the helper's afterInit. onDestroy tears the helper down and clears the static
 * state so a later init can run again.
 */
package com.nd.ele.android.exp.main;

import android.content.Context;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.common.SdpDebugHelper;
import com.nd.ele.android.exp.main.common.helper.ExpPlatformHelper;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.frame.ElearningConfigs;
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

public class ExamPlayerComponent extends ComponentBase {

    private static final String TAG = "ExamPlayerComponent";

    /**
     * Set in onInit and cleared in onDestroy; init reads it because ready() is static and has no
     * instance of its own.
     */
    private static ExamPlayerComponent mExamPlayerComponent;

    private static boolean sHasInit = false;

    public ExamPlayerComponent() {
    }

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        AppContextUtil.setIsReady(true);
        mExamPlayerComponent = this;
        LazyInitManager.putReadyObservable("com.nd.sdp.component.elearning-exam-player", ready());
        SdpDebugHelper.init(this);
    }

    private static Observable<Boolean> ready() {
        // defer delays init until subscription, which then runs on an io thread and delivers true
        // on the main thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * synchronized plus sHasInit make the helper setup run at most once per lifecycle, even if
     * several subscribers trigger it. With no component set, it returns without setting the flag,
     * so a later call can still succeed, and the Observable still emits true in that case.
     */
    private static synchronized void init() {
        if (sHasInit) {
            ExpLog.d(TAG, "#init() sHasInit is true.");
            return;
        }
        ExpLog.d(TAG, "#init() start");
        if (mExamPlayerComponent == null) {
            ExpLog.d(TAG, "#init() fail, mExamPlayerComponent is null.");
            return;
        }
        ExpPlatformHelper.getInstance().onInit(mExamPlayerComponent);
        sHasInit = true;
        ExpLog.d(TAG, "#init() end");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ExpLog.d(TAG, "#afterInit() start");
        ElearningConfigs.init(this);
        ExpPlatformHelper.getInstance().afterInit(this);
        ExpLog.d(TAG, "#afterInit() end");
    }

    @Override
    public void onDestroy() {
        ExpLog.d(TAG, "#onDestroy() start");
        ExpPlatformHelper.getInstance().onDestroy();
        mExamPlayerComponent = null;
        sHasInit = false;
        ExpLog.d(TAG, "#onDestroy() end");
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String action, MapScriptable eventData) {
        ExpPlatformHelper.getInstance().receiveEvent(context, action, eventData);
        // The helper sees the event first; the base class result is what the caller gets back.
        return super.receiveEvent(context, action, eventData);
    }

    @Override
    public void goPage(Context context, PageUri page) {
        ExpPlatformHelper.getInstance().goPage(context, page);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return ExpPlatformHelper.getInstance().getPage(context, page);
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }
}
