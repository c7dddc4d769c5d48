package com.nd.module_birthdaywishes.contract.presenter;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurprisePresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTask;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 给过生日的人准备惊喜的页面：这个人当年的惊喜任务和已经送给他的惊喜；打开一个红包惊喜
 */
public class SurpriseMakePresenter implements SurprisePresenter {

    private final SurpriseView view;
    private CompositeSubscription subscriptions;

    public SurpriseMakePresenter(SurpriseView view) {
        this.view = view;
        subscriptions = RxUtil2.ensureComposite(subscriptions);
    }

    @Override
    public void openSurprise(Context context, BirthdayWishesSurprise surprise) {
        RedEnvelopeHelper.openRedEnvelope(context, surprise);
    }

    /** 取过生日的人（birthUid）在 year 年（生日 birthday）的惊喜任务和送给他的惊喜 */
    @Override
    public void sendSurprise(final String birthUid, final int year, final String birthday) {
        view.pending();
        subscriptions.add(Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                BirthdayWishesSurpriseTask task = BirthdayWishesApi.getSurpriseTask(birthUid, year, birthday);
                BirthdayWishesSurprises sent = BirthdayWishesApi.getSentSurprises(null,
                        year > 0 ? String.valueOf(year) : null, null, birthUid, null, null);
                return new Object[]{task, sent};
            }
        }).compose(RxUtil2.<Object[]>applyIoMainSchedulers())
                .subscribe(new Subscriber<Object[]>() {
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
                    public void onNext(Object[] result) {
                        view.refreshSurpriseTask((BirthdayWishesSurpriseTask) result[0]);
                        view.refreshSentBlessList((BirthdayWishesSurprises) result[1]);
                    }
                }));
    }

    @Override
    public void destroy() {
        RxUtil2.unsubscribeQuietly(subscriptions);
    }
}
