package com.nd.module_im.im.presenter.impl;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The devices where the user is signed in (the IM's login details); forcing one of them offline,
 * after which the list is read again.
 */
public class MultiOnlinePresenterImpl implements IMultiOnlinePresenter {

    private final IView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MultiOnlinePresenterImpl(IView view) {
        this.view = view;
    }

    @Override
    public void getData() {
        subscriptions.add(_IMManager.instance.getLoginDetailObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LoginDetailInfo>>() {
                    @Override
                    public void call(List<LoginDetailInfo> infos) {
                        view.getDataComplete(infos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.toast(String.valueOf(throwable.getMessage()));
                    }
                }));
    }

    @Override
    public void offline(LoginDetailInfo loginDetailInfo) {
        _IMManager.instance.forceOffline(loginDetailInfo.platform, loginDetailInfo.pointId);
        getData();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }
}
