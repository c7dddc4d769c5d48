package com.nd.hy.android.e.train.certification.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.e.train.certification.library.common.CmpConstants;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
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
 * The training component (com.nd.elearning.train): its page etraincert?trainId= opens a
 * training's introduction; the e-learning frame starts lazily, when a page of it first opens.
 */
public class TrainCertificationComponent extends ComponentBase {

    private static ComponentBase sComponent;

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        sComponent = this;
        LazyInitManager.putReadyObservable(TrainLaunchUtil.KEY_LAZY_INIT_E_TRAIN, ready());
    }

    @Override
    public void afterInit() {
        TrainLaunchUtil.afterInit(getContext(), this, false);
    }

    @Override
    public void onDestroy() {
        TrainLaunchUtil.destroy();
    }

    @Override
    public MapScriptable receiveEvent(Context context, String event, MapScriptable data) {
        TrainLaunchUtil.receiveEvent(context, event, data);
        return super.receiveEvent(context, event, data);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (CmpConstants.PAGE_TRAIN_INFO.equals(pageUri.getPageName())) {
            PageWrapper wrapper = new PageWrapper(EleTrainCertificationTrainIntroActivity.class.getName());
            wrapper.setParam("train_id", pageUri.getParam().get(CmpConstants.TRAIN_ID));
            return wrapper;
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper wrapper = getPage(context, pageUri);
        if (wrapper != null) {
            Intent intent = wrapper.getIntent(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    private static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                TrainLaunchUtil.onInit(AppContextUtil.getContext(), sComponent);
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
