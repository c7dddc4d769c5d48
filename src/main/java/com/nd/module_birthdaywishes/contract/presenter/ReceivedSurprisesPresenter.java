package com.nd.module_birthdaywishes.contract.presenter;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.ReceivedSurprisesContract;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.results.ResultGetSurpriseStats;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 当前用户收到的祝福（某年，year 为空时不限）和收到的各类惊喜的数目
 */
public class ReceivedSurprisesPresenter implements ReceivedSurprisesContract {
    private static final int LIMIT = 20;

    private final BlessLogsView view;
    private CompositeSubscription subscriptions;

    public ReceivedSurprisesPresenter(BlessLogsView view) {
        this.view = view;
        subscriptions = RxUtil2.ensureComposite(subscriptions);
    }

    public void loadBlessLogs(final String year) {
        view.pending();
        subscriptions.add(Observable.fromCallable(new Callable<BirthdayWishesBlessLogs>() {
            @Override
            public BirthdayWishesBlessLogs call() throws Exception {
                return BirthdayWishesApi.getBlessLogs(ImUtil2.getCurrentUidString(),
                        TextUtils.isEmpty(year) ? 0 : Integer.parseInt(year), 0, LIMIT);
            }
        }).compose(RxUtil2.<BirthdayWishesBlessLogs>applyIoMainSchedulers())
                .subscribe(new Subscriber<BirthdayWishesBlessLogs>() {
                    @Override
                    public void onCompleted() {
                        view.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure(e);
                    }

                    @Override
                    public void onNext(BirthdayWishesBlessLogs logs) {
                        view.gotBirthdayWishesBlessLogs(logs);
                    }
                }));
    }

    public void loadSurpriseStats(final String year) {
        subscriptions.add(Observable.fromCallable(new Callable<ResultGetSurpriseStats>() {
            @Override
            public ResultGetSurpriseStats call() throws Exception {
                return BirthdayWishesApi.getSurpriseStats(year);
            }
        }).compose(RxUtil2.<ResultGetSurpriseStats>applyIoMainSchedulers())
                .subscribe(new Subscriber<ResultGetSurpriseStats>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure(e);
                    }

                    @Override
                    public void onNext(ResultGetSurpriseStats stats) {
                        view.gotSurprisesStat(stats == null ? null : stats.getItems());
                    }
                }));
    }

    private void onFailure(Throwable e) {
        view.cleanPending();
        view.setErrorView();
        view.errorToast(ErrorMessages.getErrorMessage(view.getContext(), e, R.string.birthdaywishes_get_blessing_fail));
    }

    @Override
    public void destroy() {
        RxUtil2.unsubscribeQuietly(subscriptions);
    }
}
