/*
 * Loads the offline exam session history for one online exam id and pushes it to the view. start
 * shows the loading indicator before fetching, while onRefreshing fetches without it, since the
 * pull-to-refresh spinner is already showing. Each fetch runs on the io scheduler and delivers on
 * the ui scheduler. There, the view either replaces its whole list or gets an error message. Every
 * fetch subscription is kept in one CompositeSubscription, so that unSubscribe can cancel all
 * fetches still running when the screen goes away.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 离线测试历史列表列表Presenter
 */
class OfflineHistoryListPresenter implements OfflineHistoryListContract.Presenter {

    private final DataLayer.OnlineExamGatewayService                mOnlineExamGatewayService;

    private final OfflineHistoryListContract.View mView;

    private final BaseSchedulerProvider                             mSchedulerProvider;
    /**
     * Collects every fetch subscription, so that unSubscribe can cancel all of them at once.
     */
    private final CompositeSubscription mSubscriptions;

    private final String mOnlineExamId;

    OfflineHistoryListPresenter(DataLayer.OnlineExamGatewayService onlineExamGatewayService,
                                OfflineHistoryListContract.View view,
                                BaseSchedulerProvider schedulerProvider, String onlineExamId) {
        mOnlineExamGatewayService = onlineExamGatewayService;
        mView = view;
        mSchedulerProvider=schedulerProvider;
        mOnlineExamId=onlineExamId;
        mSubscriptions=new CompositeSubscription();
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        this.getUserExamSessionList();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes everything held but leaves the composite usable, so a later
            // start or refresh can still add new fetches.
            mSubscriptions.clear();
        }
    }
    /**
     * Each call adds one more independent subscription, and results from the server replace the
     * view's list wholesale rather than appending to it.
     */
    private void getUserExamSessionList() {
        Subscription subscription=mOnlineExamGatewayService.getPeriodicExamSessionInfos(mOnlineExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<PeriodicExamSessionInfo>>() {
                    @Override
                    public void call(List<PeriodicExamSessionInfo> periodicExamSessionInfos) {
                        // The loading indicator is turned off first on both the success and the
                        // error path, so that no outcome leaves the spinner running.
                        mView.setLoadingIndicator(false);
                        // A null list and an empty list are treated the same way: the view shows
                        // the "history empty" string resource instead of an empty list.
                        if(periodicExamSessionInfos==null||periodicExamSessionInfos.isEmpty()){
                            mView.showErrorIndicator(R.string.ele_exp_ped_history_empty);
                        }else {
                            mView.addHistoryListAndClearOld(periodicExamSessionInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        // The raw throwable message is passed through, so it may be null if the
                        // error carries none.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    public void onRefreshing() {
        getUserExamSessionList();
    }
}
