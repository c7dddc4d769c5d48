/*
 * Presenter for the alarm business list. getAlarmBusinessListData shows a loading indicator and
 * fetches every business from RemindManager on an io thread. It keeps only businesses whose view
 * provider yields a row view for the view's context and delivers that filtered list on the main
 * thread. On failure it dismisses the indicator, reports the failure and shows a toast. The
 * subscription is held in the inherited composite subscription, and each callback checks mView for
 * null before it touches the view.
 */
package com.nd.android.im.remind.ui.view;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.ui.view.base.BasePresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlarmBusinessListPresenter extends BasePresenter<IAlarmBusinessListPresenter.IView> implements IAlarmBusinessListPresenter {

    public AlarmBusinessListPresenter(IView baseView) {
        super(baseView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getAlarmBusinessListData() {
        if (mView != null) {
            mView.showPending(com.nd.app.factory.tbdx.R.string.remind_loading);
        }

        // The subscription is added to mCompositeSubscription so that it is held together with the
        // presenter's other subscriptions.
        mCompositeSubscription.add(RemindManager.getInstance()
                .getAllBusinessObservable()
                .map(new Func1<List<IAlarmBusiness>, List<IAlarmBusiness>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public List<IAlarmBusiness> call(List<IAlarmBusiness> pBusinesses) {
                        // A null source list gives an empty result, not an error.
                        List<IAlarmBusiness> show = new ArrayList<>();
                        if (pBusinesses != null) {
                            for (IAlarmBusiness business : pBusinesses) {
                                // Because of subscribeOn below, this check runs on the io thread
                                // and builds a row view only to test that the provider can supply
                                // one.
                                if (business.getViewProvider() != null &&
                                        business.getViewProvider().getAlarmBusinessItemView(mView.getContext()) != null) {
                                    show.add(business);
                                }
                            }
                        }
                        return show;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IAlarmBusiness>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pending state is cleared before the failure is reported, so the view
                        // does not stay in loading.
                        e.printStackTrace();
                        if (mView != null) {
                            mView.dismissPending();
                            mView.loadAlarmBusinessListDataFailed();

                            mView.toast(e, com.nd.app.factory.tbdx.R.string.remind_loading_failed);
                        }
                    }

                    @Override
                    public void onNext(List<IAlarmBusiness> iAlarmBusinesses) {
                        // Each emitted list replaces the pending state with the loaded data.
                        if (mView != null) {
                            mView.dismissPending();
                            mView.loadAlarmBusinessListDataSuccess(iAlarmBusinesses);
                        }
                    }
                }));
    }
}
