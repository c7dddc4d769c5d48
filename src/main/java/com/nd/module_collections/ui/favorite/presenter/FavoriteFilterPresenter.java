/*
 * Runs favorite searches and tag loading for a filter screen. Each runs as an RxJava job that
 * calls FavoriteOperator on an IO thread and reports to the FilterView on the Android main thread.
 * A search ends in onSearchResult or onSearchError. A tag load ends in onTagsLoaded, or in an
 * error message followed by onLoadError. Every job's subscription joins one shared
 * CompositeSubscription, and unsubscribe releases that group through RxUtils2; the presenter keeps
 * no other state, so overlapping calls each deliver their own result.
 */
package com.nd.module_collections.ui.favorite.presenter;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.contract.FavoriteFilterContract;
import com.nd.module_collections.ui.utils.ErrorMessageUtils;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavoriteFilterPresenter implements FavoriteFilterContract {

    /**
     * Target of all search results, tag lists and load failures.
     */
    private final FavoriteFilterContract.FilterView view;
    /**
     * Shared by searches and tag loads, so a single unsubscribe releases both kinds of job.
     */
    private CompositeSubscription subscriptions;

    public FavoriteFilterPresenter(FavoriteFilterContract.FilterView view) {
        this.view = view;
        subscriptions = RxUtils2.ensureSubscription(subscriptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void unsubscribe() {
        RxUtils2.unsubscribeQuietly(subscriptions);
    }

    /**
     * All five filter values go unchanged to FavoriteOperator.getFavoriteList; for example, page 2
     * with pageSize 20 is passed on exactly as 2 and 20, and nothing here checks or adjusts them.
     */
    @Override
    public void loadFilteredFavorites(final String keyword, final List<String> tagNames, final List<String> sourceIds,
                                      final int page, final int pageSize) {
        Observable<List<Favorite>> obs = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                // Skips the network call entirely if the subscriber was released before the IO
                // thread reached this job.
                if (!subscriber.isUnsubscribed()) {
                    // Starts as an empty list, so the emitted value is non-null unless
                    // getFavoriteList itself returns null.
                    List<Favorite> favorites = new ArrayList<>();
                    try {
                        favorites = FavoriteOperator.getFavoriteList(keyword, tagNames, sourceIds, page, pageSize);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onNext(favorites);
                    subscriber.onCompleted();
                }
            }
        });
        // The query runs on the IO scheduler, and its result or error reaches the view on the main
        // thread.
        Subscription subscription = obs.subscribeOn(Schedulers.io())//for call
               .observeOn(AndroidSchedulers.mainThread())//for subscribe
               .subscribe(new Subscriber<List<Favorite>>() {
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
                       // The view clears its loading state with the error, and with the result on
                       // the success path.
                       view.onSearchError(e);
                   }

                   @Override
                   public void onNext(List<Favorite> favoriteList) {
                       view.onSearchResult(favoriteList);
                   }
               });
        // Adding the subscription to the group ties this search to the next unsubscribe call.
        subscriptions.add(subscription);
    }

    @Override
    public void loadTags() {
        Observable<List<String>> obs = Observable.create(new Observable.OnSubscribe<List<String>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // The same early exit as the search: no request is made once the subscriber is
                // released.
                if (!subscriber.isUnsubscribed()) {
                    // An empty list is the starting value, replaced only when getFavoriteTag
                    // returns.
                    List<String> tagList = new ArrayList<>();
                    try {
                        // Tags are requested with an empty string argument, so this load takes no
                        // filter from the caller.
                        tagList = FavoriteOperator.getFavoriteTag("");
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(tagList);
                    subscriber.onCompleted();
                }
            }
        });
        // The tag request runs on IO, and both the tag list and the failure path reach the view on
        // the main thread.
        Subscription subscription =  obs.subscribeOn(Schedulers.io())//for call
               .observeOn(AndroidSchedulers.mainThread())//for subscribe
               .subscribe(new Subscriber<List<String>>() {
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
                       // The error is shown through a utility with a fixed fallback message,
                       // rather than through view.onSearchError as the other loads do.
                       ErrorMessageUtils.showErrorMessage(e, R.string.collections_loadfailed_tip);
                       // onLoadError is called only on failure. On success the view gets
                       // onTagsLoaded, or no call at all if tags is null.
                       view.onLoadError();
                   }

                   @Override
                   public void onNext(List<String> tags) {
                       if (tags != null) {
                           view.onTagsLoaded(tags);
                       }
                   }
               });
        // Registered in the same group as searches, so one unsubscribe also releases a pending tag
        // load.
        subscriptions.add(subscription);
    }
}
