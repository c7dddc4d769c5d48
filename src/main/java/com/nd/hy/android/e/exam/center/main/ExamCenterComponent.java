package com.nd.hy.android.e.exam.center.main;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.e.exam.center.data.common.ServiceKeys;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.hy.android.frame.ElearningConfigs;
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
 * The exam center component (com.nd.elearning.exam-center): its prepare and result pages, its
 * lists and its events, through ExamCenterPlatformHelper. Its setup runs once, when a page of it
 * first opens (LazyInitManager, under the component's id).
 */
public class ExamCenterComponent extends ComponentBase {

    private static ExamCenterComponent sComponent;

    @Override
    public void onInit() {
        sComponent = this;
        LazyInitManager.putReadyObservable(ServiceKeys.COMPONENT_ID, ready());
    }

    private static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                ExamCenterPlatformHelper.getInstance().onInit(sComponent);
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ElearningConfigs.init(this);
        ExamCenterPlatformHelper.getInstance().afterInit(this);
    }

    @Override
    public void onDestroy() {
        ExamCenterPlatformHelper.getInstance().onDestroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ExamCenterPlatformHelper.getInstance().goPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
    }

    @Override
    public MapScriptable receiveEvent(Context context, String event, MapScriptable param) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, event, param);
        return super.receiveEvent(context, event, param);
    }
}
