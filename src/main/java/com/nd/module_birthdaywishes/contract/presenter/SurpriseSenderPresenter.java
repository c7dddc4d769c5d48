/*
 * Fetches every sender of a given surprise type for a user and hands the merged list to the view.
 * getAllSurpriseSenders requests pages of 200 on the io scheduler, appends later pages to the
 * first result, and delivers it on the Android main thread. The view is put into a pending state
 * before the request and cleared on completion or error. Subscriptions are kept in a
 * CompositeSubscription that destroy releases.
 */
package com.nd.module_birthdaywishes.contract.presenter;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.results.ResultGetSurpriseSenders;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SurpriseSenderPresenter implements com.nd.module_birthdaywishes.contract.SurpriseSenderPresenter {

    private CompositeSubscription subscriptions;
    private SurpriseSenderView view;

    public SurpriseSenderPresenter(SurpriseSenderView view) {
        this.view = view;
        subscriptions = RxUtil2.ensureComposite(subscriptions);
    }

    @Override
    public void destroy() {
        RxUtil2.unsubscribeQuietly(subscriptions);
    }

    /**
     * Requests the first page at offset, then, while the reported total exceeds the items
     * gathered, requests offsets offset+200, offset+400 and so on. For example, with offset 0 and
     * total 450, pages at 0, 200 and 400 return 200, 200 and 50 items, and the loop stops at 450.
     * All pages are appended to the first result's list.
     */
    public void getAllSurpriseSenders(final BirthdayWishesSurpriseType type, final int offset, final String uid) {
        final int limit = 200;
        view.pending();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<ResultGetSurpriseSenders>() {
            @Override
            public void call(Subscriber<? super ResultGetSurpriseSenders> subscriber) {
                try {
                    ResultGetSurpriseSenders result = BirthdayWishesApi.getSurpriseSenders(type, offset, limit, uid);
                    if (result != null) {
                        if (result.getItems() != null) {
                            long total = result.getTotal();
                            if (total > result.getItems().size()) {
                                int p = offset + limit;
                                ResultGetSurpriseSenders tempResult;
                                do {
                                    tempResult = BirthdayWishesApi.getSurpriseSenders(type, p, limit, uid);
                                    if (tempResult != null && tempResult.getItems() != null
                                            && !tempResult.getItems().isEmpty()) {
                                        result.getItems().addAll(tempResult.getItems());
                                    } else {
                                        // A null or empty page ends the loop, so a total larger
                                        // than the rows actually served cannot keep it requesting
                                        // forever.
                                        break;    // 没有更多数据
                                    }
                                    p += limit;
                                } while (total > result.getItems().size());
                            }
                        }
                    }
                    // The result may be null here; handleSenders then passes null to the view.
                    subscriber.onNext(result);
                } catch (ResourceException e) {
                    Log.e("BWSurpriseSenderPI", "getBirthdayWishesAllSurpriseSenders: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultGetSurpriseSenders>() {
                    @Override
                    public void onCompleted() {
                        view.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResourceException ends up here after clearing the pending state, and
                        // the user sees the senders-load failure text unless ErrorMessages derives
                        // another message.
                        view.cleanPending();
                        if (e != null) {
                            final int defaultTextId = R.string.birthdaywishes_get_surprises_sender_failed;
                            String errorMessage = ErrorMessages.getErrorMessage(AppFactory.instance().getApplicationContext(), e, defaultTextId);
                            view.errorToast(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(ResultGetSurpriseSenders result) {
                        handleSenders(result);
                    }

                    // The view gets null when the whole result is null, and may also get a null
                    // list when the first page carried no items.
                    private void handleSenders(ResultGetSurpriseSenders senders) {
                        if (senders != null) {
                            view.gotAllSurpriseSenders(senders.getItems());
                        } else {
                            view.gotAllSurpriseSenders(null);
                        }
                    }
                });

        subscriptions.add(subscription);
    }
}
