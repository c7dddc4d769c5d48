/*
 * Fetches an area list for a given num through the SDK area service and hands it to the render
 * view. getAreaListPresenter subscribes to getAreaList on the io scheduler, observes on the main
 * thread and stores the subscription. The subscriber passes the list, or null on failure, to
 * refreshAreaList with code 1. start and finish are empty, so requests begin only through
 * getAreaListPresenter.
 */
package com.nd.sdp.android.addressmanager.presenter.imp;

import com.nd.sdp.android.addressmanager.Constants;
import com.nd.sdp.android.addressmanager.presenter.IPresenter;
import com.nd.sdp.android.addressmanager.view.IRenderView;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.service.IAreaService;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import utils.LogUtils;

/**
 * Function: 获取地区列表
 */
public class AreaPresenter implements IPresenter<AreaList> {
    /**
     * Empty until the first request. Each getAreaListPresenter call overwrites it with the newest
     * subscription.
     */
    private Subscription subscription = Subscriptions.empty();

    private IRenderView iRenderView;

    public AreaPresenter(IRenderView iRenderView) {
        this.iRenderView = iRenderView;
    }

    @Override
    public void start() {

    }

    /**
     * num goes unchanged to the area service, and the result comes back through refreshAreaList.
     */
    public void  getAreaListPresenter(String num) {
        subscription = getAreaList(num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber());
    }

    @Override
    public void finish() {

    }

    private Subscriber<AreaList> getSubscriber() {
        return new Subscriber<AreaList>() {
            @Override
            public void onStart() {}
            @Override
            public void onCompleted() {}
            // Errors are logged and the view receives a null list, as on DaoException.
            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
                iRenderView.refreshAreaList(1, null);
            }
            @Override
            public void onNext(AreaList areaList) {
                iRenderView.refreshAreaList(1, areaList);
            }
        };
    }

    /**
     * 列表页接口 getAreaList
     */
    public Observable<AreaList> getAreaList(final String num) {
        // Emits exactly one value per subscription: the service result, or null when DaoException
        // is thrown and logged. Because onError also sends null, refreshAreaList gets null for
        // both kinds of failure. The call carries a ParamObj with the business type from
        // Constants.
        return Observable.create(new Observable.OnSubscribe<AreaList>() {
            @Override
            public void call(Subscriber<? super AreaList> subscriber) {
                IAreaService areainterface = AddressSdkManager.getInstance().getAreaService();
                AreaList result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = areainterface.getAreaList(num, obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }
}
