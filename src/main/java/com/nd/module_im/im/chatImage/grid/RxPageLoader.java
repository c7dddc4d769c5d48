/*
 * Runs the provider's loadPage on an RxJava IO thread and hands the resulting list, along with the
 * requested limit and direction, to the callback on the Android main thread. At most one load runs
 * at a time. The subscription field marks a load as pending and is cleared on completion or error.
 */
package com.nd.module_im.im.chatImage.grid;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxPageLoader<T> implements PageLoader {

    private Callback2<T> callback;

    private GridProvider<T> provider;

    private Subscription subscription;

    public RxPageLoader(PageLoader.Callback2<T> callback, GridProvider<T> provider) {
        this.callback = callback;
        this.provider = provider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void load(final int offset, final int limit, final boolean moveNext) {
       // Requests made while a load is pending are dropped, not queued, so the caller must ask
       // again, as GridActivity does on a later scroll event.
       if (subscription == null) {
           subscription = Observable.create(new Observable.OnSubscribe<List<T>>() {
               {
                   if (Boolean.FALSE) {
                       System.out.println(Hack.class);
                   }
               }

               @Override
               public void call(Subscriber<? super List<T>> subscriber) {
                   try {
                       subscriber.onNext(provider.loadPage(offset, limit));
                       subscriber.onCompleted();
                   } catch (Exception e) {
                       subscriber.onError(e);
                   }
               }
           }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<T>>() {
               {
                   if (Boolean.FALSE) {
                       System.out.println(Hack.class);
                   }
               }

               @Override
               public void onNext(List<T> list) {
                   deliver(list);
               }

               @Override
               public void onCompleted() {
                   // Cleared only after onNext has delivered the page, so a load requested from
                   // inside onPageLoaded would still be ignored.
                   subscription = null;
               }

               @Override
               public void onError(Throwable e) {
                   e.printStackTrace();
                   callback.onError(e);
                   subscription = null;
               }

               private void deliver(List<T> list) {
                   // limit is passed as pageSize so the activity can tell a short page, which ends
                   // forward loading, from a full one.
                   callback.onPageLoaded(list, limit, moveNext);
               }
           });
       }

    }
}
