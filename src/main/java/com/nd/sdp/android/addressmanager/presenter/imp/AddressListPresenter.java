/*
 * Loads the address list off the main thread and hands it to a render view. start builds an
 * Observable that calls the SDK address service on the io scheduler. It observes the result on the
 * Android main thread and passes it to refreshList with code 1. finish unsubscribes, after which
 * no result reaches the view.
 */
package com.nd.sdp.android.addressmanager.presenter.imp;

import com.nd.sdp.android.addressmanager.Constants;
import com.nd.sdp.android.addressmanager.presenter.IPresenter;
import com.nd.sdp.android.addressmanager.view.IRenderView;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.service.IAddressService;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import utils.LogUtils;

/**
 * Function:  管理列表接口
 */

public class AddressListPresenter implements IPresenter<AddressList> {
    private IRenderView iRenderView;
    /**
     * Starts as an empty subscription, so finish can unsubscribe even when start never ran.
     */
    private Subscription subscription = Subscriptions.empty();

    public AddressListPresenter(IRenderView iRenderView) {
        this.iRenderView = iRenderView;
    }

    private IAddressService getAddressServer() {
        return AddressSdkManager.getInstance().getAddressService();
    }

    private Subscriber<AddressList> getSubscriber() {
        return new Subscriber<AddressList>() {
            @Override
            public void onStart() {}
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
                iRenderView.refreshList(1, null);
            }
            @Override
            public void onNext(AddressList addressList) {
                iRenderView.refreshList(1, addressList);
            }
        };
    }

    /**
     * 列表页接口
     */
    public Observable<AddressList> getAddressList() {
        // Each subscription makes one blocking service call with a ParamObj carrying the business
        // type from Constants, and emits exactly one value. A DaoException is logged and becomes a
        // null value rather than an error. Other exceptions thrown here reach the subscriber's
        // onError under RxJava's subscribe handling.
        return Observable.create(new Observable.OnSubscribe<AddressList>() {
            @Override
            public void call(Subscriber<? super AddressList> subscriber) {
                IAddressService addressinterface = getAddressServer();
                AddressList result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.getAddressList(obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }


    @Override
    public void start() {
        subscription = getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber());

    }

    @Override
    public void finish() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
