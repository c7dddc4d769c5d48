/*
 * Carries out single-favorite actions for a view that reports messages and errors: opening a
 * favorite, deleting it, and opening a URL in another app. Deletion runs the FavoriteOperator call
 * on an RxJava IO thread and delivers its outcome on the Android main thread to the ErrorCallback
 * given to the constructor. Each started deletion joins one CompositeSubscription, which
 * unsubscribe hands to RxUtils2 as a single group. The presenter keeps no other state, so
 * overlapping deletions each report their own outcome.
 */
package com.nd.module_collections.ui.favorite.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.contract.FavoriteView;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FavoriteActionPresenter implements FavoriteView {

    /**
     * Receives every message, toast, error and deleted favorite this presenter produces.
     */
    private final FavoriteView.ErrorCallback view;
    /**
     * Groups every deletion subscription so that one unsubscribe call releases them together.
     */
    private CompositeSubscription subscriptions;

    public FavoriteActionPresenter(FavoriteView.ErrorCallback view) {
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

    @Override
    public void openFavorite(Context context, Favorite favorite) {
        // Navigation goes straight to FavoriteOperator.forward, with nothing subscribed or
        // tracked.
        FavoriteOperator.forward(context, favorite);
    }

    @Override
    public void deleteFavorite(final Favorite favorite) {
        // The delete message is shown on the calling thread, before the request starts.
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
                    // Deletes by the favorite's id; this runs on the IO scheduler chosen below,
                    // not on the caller's thread.
                    FavoriteOperator.deleteFavorite(favorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back so that the view is touched only on the main thread.
        Subscription subscription =  obs.subscribeOn(Schedulers.io())//for call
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
                       view.showToast(R.string.collections_deleted_success);
                       // The view gets back the favorite object it asked to delete, not a fresh
                       // copy from the server.
                       view.onFavoriteLoaded(favorite);
                   }
               });
        // Registering the subscription here is what lets unsubscribe release this request later.
        subscriptions.add(subscription);
    }

    /**
     * Nothing happens for a null or empty URL. A URL that no installed app can handle is
     * ignored.
     */
    @Override
    public void shareFavorite(String favoriteUrl, Context context) {
        // Opens the URL with a VIEW intent
        if(!TextUtils.isEmpty(favoriteUrl)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(favoriteUrl));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
