/*
 * Loads favorite lists, deletes favorites in bulk and checks whether a single favorite is still
 * stored, all for a list screen. Each operation wraps a FavoriteOperator call in an RxJava
 * Observable that runs on the IO scheduler and reports on the Android main thread. Results go to
 * the ListCallback view, except the status check, which reports to an optional ItemCallback. All
 * subscriptions join one CompositeSubscription, which unsubscribe hands to RxUtils2 as a group.
 * The two constructors differ in whether an ItemCallback is supplied; without one,
 * removeFavorite's outcomes produce no calls.
 */
package com.nd.module_collections.ui.favorite.presenter;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.result.ResultPostSources;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.contract.FavoriteListView;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavoriteListPresenter implements FavoriteListView {

    /**
     * Receives list results, errors, load-start signals and delete messages.
     */
    private final FavoriteListView.ListCallback view;
    /**
     * One group for every request started here, so a single unsubscribe covers all of them.
     */
    private CompositeSubscription subscriptions;
    /**
     * Stays null when the one-argument constructor is used, which is why removeFavorite checks it
     * before each call.
     */
    private ItemCallback callback;

    public FavoriteListPresenter(FavoriteListView.ListCallback view) {
        this.view = view;
        subscriptions = RxUtils2.ensureSubscription(subscriptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Use this constructor when the outcomes of removeFavorite are needed; the other constructor
     * leaves callback null.
     */
    public FavoriteListPresenter(FavoriteListView.ListCallback view, ItemCallback callback) {
        this.view = view;
        this.callback = callback;
        subscriptions = RxUtils2.ensureSubscription(subscriptions);
    }

    @Override
    public void unsubscribe() {
        RxUtils2.unsubscribeQuietly(subscriptions);
    }

    @Override
    public void openFavorite(Context context, Favorite favorite) {
        // Navigation goes straight to FavoriteOperator.forward, with no subscription.
        FavoriteOperator.forward(context, favorite);
    }

    @Override
    public void removeFavorite(final Favorite favorite) {
        // A null favorite starts no request and reports nothing.
        if (favorite != null) {
            Observable<Object> obs = Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        // The status call takes a list, so the single source id is wrapped in a
                        // one-element list.
                        List<String> list = new ArrayList<>();
                        list.add(favorite.getSourceId());
                        // The status result is emitted as a plain Object and cast back to
                        // ResultPostSources in onNext.
                        subscriber.onNext(FavoriteOperator.getFavoriteStatus(list));
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            });
            // The status query runs on IO, and its result is handled on the main thread, where the
            // callbacks fire.
            Subscription subscription = obs.subscribeOn(Schedulers.io())//for call
                   .observeOn(AndroidSchedulers.mainThread())//for subscribe
                   .subscribe(new Subscriber<Object>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        // A failed status query produces no view call and no callback call.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // Compares the local favorite id with the one reported by the server
                            ResultPostSources status = (ResultPostSources) o;
                            // Only the first server entry is consulted; a null result, a null list
                            // or an empty list leads to no callback.
                            if (status != null && status.getList()!= null && !status.getList().isEmpty()) {
                                // The local id is held as a string and is parsed to a long so it
                                // can be compared numerically with the server's fav_id.
                                long localId = Long.valueOf(favorite.getFavId());
                                long serverId = status.getList().get(0).getFav_id();
                                // Example: local id 15 and server id 20 differ, so onItemRemoved
                                // fires. Local 15 and server 15 match and, being positive, fire
                                // nothing. Matching ids of 0 or below fire onItemSelected.
                                if (localId != serverId) {
                                    if (callback != null) {
                                        callback.onItemRemoved();
                                    }
                                } else {
                                    if (serverId <= 0) {
                                        if (callback != null) {
                                            callback.onItemSelected(favorite);
                                        }
                                    }
                                }
                            }
                        }
                   });
            // Registered so that unsubscribe can release a pending status check.
            subscriptions.add(subscription);
        }
    }

    /**
     * Loads the whole catalog through the single-argument getFavoriteList, with no paging, unlike
     * loadFavorites.
     */
    @Override
    public void showCatalog(final String catalogId) {
        Observable<List<Favorite>> obs = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                // Skips the request if the subscriber is already released by the time the IO
                // thread runs this job.
                if (!subscriber.isUnsubscribed()) {
                    // An empty starting list means the emitted value is non-null unless
                    // getFavoriteList returns null.
                    List<Favorite> favoriteList = new ArrayList<>();
                    try {
                        favoriteList = FavoriteOperator.getFavoriteList(catalogId);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onNext(favoriteList);
                    subscriber.onCompleted();
                }
            }
        });
        // The same threading as every load here: the request runs on IO, and the view callbacks
        // run on the main thread.
        Subscription subscription =  obs.subscribeOn(Schedulers.io())//for call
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
                       // Unlike loadFavorites, an error here is reported without a following
                       // onLoadStart.
                       view.onError(e);
                   }

                   @Override
                   public void onNext(List<Favorite> favoriteList) {
                       view.onListLoaded(favoriteList);
                   }
               });
        subscriptions.add(subscription);
    }

    /**
     * Paged form of showCatalog; page and pageSize go to FavoriteOperator unchanged.
     */
    @Override
    public void loadFavorites(final String catalogId, final int page, final int pageSize) {
        Observable<List<Favorite>> obs = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                // The same early exit as showCatalog when the subscriber is already released.
                if (!subscriber.isUnsubscribed()) {
                    List<Favorite> favoriteList = new ArrayList<>();
                    try {
                        favoriteList = FavoriteOperator.getFavoriteList(catalogId, page, pageSize);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onNext(favoriteList);
                    subscriber.onCompleted();
                }
            }
        });
        Subscription subscription =  obs.subscribeOn(Schedulers.io())//for call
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
                       // On every failed paged load the error is reported first, then onLoadStart,
                       // in this order.
                       view.onError(e);
                       view.onLoadStart();
                   }

                   @Override
                   public void onNext(List<Favorite> favoriteList) {
                       view.onListLoaded(favoriteList);
                   }
               });
        // Joins the shared group, so a later unsubscribe also releases this page request.
        subscriptions.add(subscription);
    }

    /**
     * Deletes every favorite in the map with a single request, then hands the same map back to
     * onFavoritesLoaded.
     */
    @Override
    public void showFavorites(final HashMap<Integer, Favorite> favorites) {
        // The delete message appears on the calling thread before any network work starts.
        view.showMessage(R.string.collections_delete);
        Observable<Object> obs = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    List<String> ids = new ArrayList<>();
                    // Only the map values are used to build the request; the Integer keys are not
                    // sent, though the view later receives the map with its keys intact.
                    for (Map.Entry<Integer, Favorite> entry : favorites.entrySet()) {
                        ids.add(entry.getValue().getFavId());
                    }
                    // CommonUtils.joinIds merges all the ids so that one delete call covers the
                    // whole selection; for two favorites with ids 3 and 7, the list holds both ids
                    // in map iteration order before they are joined.
                    FavoriteOperator.deleteFavorite(CommonUtils.joinIds(ids));
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        // The bulk delete runs on IO, and its success or error reaches the view on the main
        // thread.
        Subscription subscription = obs.subscribeOn(Schedulers.io())//for call
               .observeOn(AndroidSchedulers.mainThread())//for subscribe
               .subscribe(new Subscriber<Object>() {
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
                       view.onError(e);
                   }

                   @Override
                   public void onNext(Object o) {
                       // Success is reported through showEmptyMessage with the deleted-success
                       // text, ahead of returning the map.
                       view.showEmptyMessage(R.string.collections_deleted_success);
                       view.onFavoritesLoaded(favorites);
                   }
               });
        // Registered like the other requests, so unsubscribe can release a pending bulk delete.
        subscriptions.add(subscription);
    }

    /**
     * The ids take the position where the filter search passes source ids in the five-argument
     * getFavoriteList, with keyword and tag names set to null, and paging passed through
     * unchanged.
     */
    @Override
    public void loadFavoritesByIds(final List<String> ids, final int page, final int pageSize) {
        Observable<List<Favorite>> obs = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                // No request is made if the subscriber is already released.
                if (!subscriber.isUnsubscribed()) {
                    List<Favorite> favoriteList = new ArrayList<>();
                    try {
                        favoriteList = FavoriteOperator.getFavoriteList(null, null, ids, page, pageSize);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onNext(favoriteList);
                    subscriber.onCompleted();
                }
            }
        });
        // The request runs on IO, and the list or error is delivered on the main thread.
        Subscription subscription =  obs.subscribeOn(Schedulers.io())//for call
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
                       // As in loadFavorites, onLoadStart follows the error report.
                       view.onError(e);
                       view.onLoadStart();
                   }

                   @Override
                   public void onNext(List<Favorite> favoriteList) {
                       view.onListLoaded(favoriteList);
                   }
               });
        // Joins the shared group, so unsubscribe releases this load as well.
        subscriptions.add(subscription);
    }
}
