package com.nd.module_birthdaywishes.contract.presenter;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseListPresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 收到的和送出的惊喜列表：一页一页地向祝福服务取
 */
public class SurprisePresenter implements SurpriseListPresenter {

    private final SurpriseListView view;
    private CompositeSubscription subscriptions;

    public SurprisePresenter(SurpriseListView view) {
        this.view = view;
        subscriptions = RxUtil2.ensureComposite(subscriptions);
    }

    /** 收到的惊喜（type、收到的年份、收到者、送出者、offset、limit，空的不作条件） */
    @Override
    public void sendSurpriseDetail(final String type, final String receiveYear, final String receiveUid,
                                   final String sendUid, final String offset, final String limit) {
        load(new Callable<BirthdayWishesSurprises>() {
            @Override
            public BirthdayWishesSurprises call() throws Exception {
                return BirthdayWishesApi.getReceivedSurprises(type, receiveYear, receiveUid, sendUid, offset, limit);
            }
        }, false);
    }

    /** 送出的惊喜（type、祝福的年份、收到者、offset、limit，空的不作条件） */
    public void loadSentSurprises(final String type, final String blessYear, final String receiveUid,
                                  final String offset, final String limit) {
        load(new Callable<BirthdayWishesSurprises>() {
            @Override
            public BirthdayWishesSurprises call() throws Exception {
                return BirthdayWishesApi.getSentSurprises(type, blessYear, null, receiveUid, offset, limit);
            }
        }, true);
    }

    private void load(Callable<BirthdayWishesSurprises> request, final boolean sent) {
        view.pending();
        subscriptions.add(Observable.fromCallable(request)
                .compose(RxUtil2.<BirthdayWishesSurprises>applyIoMainSchedulers())
                .subscribe(new Subscriber<BirthdayWishesSurprises>() {
                    @Override
                    public void onCompleted() {
                        view.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.cleanPending();
                        view.errorToast(ErrorMessages.getErrorMessage(view.getContext(), e,
                                R.string.birthdaywishes_get_surprises_sender_failed));
                    }

                    @Override
                    public void onNext(BirthdayWishesSurprises surprises) {
                        if (sent) {
                            view.gotSentSurprises(surprises);
                        } else {
                            view.gotReceivedSurprises(surprises);
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        RxUtil2.unsubscribeQuietly(subscriptions);
    }
}
