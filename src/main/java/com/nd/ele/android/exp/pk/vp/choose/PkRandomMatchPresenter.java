/*
 * Loads data for the random-match screen of one PK, identified by its id. start shows the loading
 * indicator and fires two independent requests: one for the current user's PK record and one for a
 * batch of random opponents. Both run on the io scheduler, deliver on the ui scheduler, and are
 * held in one CompositeSubscription that unSubscribe clears. onRefreshing requests another batch,
 * which reaches the view through addHistoryList.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class PkRandomMatchPresenter implements PkRandomMatchContract.Presenter {

    private final BaseSchedulerProvider mSchedulerProvider;

    private final DataLayer.PkGatewayService mPkGatewayService;

    private final PkRandomMatchContract.View mView;

    private final String mPkId;

    private final CompositeSubscription mSubscriptions;

    /**
     * Every match request, including each pull-to-refresh, asks for five opponents.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * 构造函数
     *  @param pkGatewayService   PK 网关服务
     * @param view               视图
     * @param schedulerProvider  线程调度提供者
     * @param pkId pkId
     */
    PkRandomMatchPresenter(DataLayer.PkGatewayService pkGatewayService,
                           PkRandomMatchContract.View view,
                           BaseSchedulerProvider schedulerProvider,
                           String pkId) {
        mPkGatewayService = pkGatewayService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPkId = pkId;
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void start(){
        mView.setLoadingIndicator(true);
        // The two requests run concurrently, and their results can arrive in either order.
        getPkUser();
        pkRandomMatchV2();
    }

    @Override
    public void unSubscribe() {
        if(mSubscriptions != null){
            // clear() unsubscribes everything held but leaves the composite usable, so requests
            // added later, for example by onRefreshing, are still tracked.
            mSubscriptions.clear();
        }
    }

    private void getPkUser(){
        // The current user's id comes from UcManagerUtil.
        Subscription subscription = mPkGatewayService.getPkUser(mPkId, UcManagerUtil.getUserIdLong())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkUser>() {
                    @Override
                    public void call(PkUser pkUser) {
                        // A null user is ignored, and errors are only printed, so the view
                        // receives no user in either case.
                        if(pkUser != null){
                            mView.setPkUser(pkUser);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }


    private void pkRandomMatchV2() {

        Subscription subscription = mPkGatewayService.pkRandomMatchV2(mPkId, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<PkRandomUser>>() {
                    @Override
                    public void call(List<PkRandomUser> randomUserList) {
                        // A null list is shown as the "no match" error. A non-null list, even an
                        // empty one, is handed to addHistoryList.
                        mView.setLoadingIndicator(false);
                        if(randomUserList == null){
                            mView.showErrorIndicator(R.string.ele_exp_pk_random_match_empty);
                        }else{
                            mView.addHistoryList(randomUserList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The view is given the throwable's message text.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onRefreshing() {
        // 匹配找人默认为一次性加载5个
        // 此处调用一次获取五个，通过下拉刷新
        pkRandomMatchV2();
    }




}
