/*
 * RxJava 1 helpers for the IM module. The lifecycle transformers end a stream when its activity,
 * fragment or view goes away, chosen by the runtime type of the target. The action runners run an
 * Action0 off the calling thread on a shared executor or the io scheduler, and print any exception
 * instead of rethrowing it. transformPauseControlObs gates a data stream with a boolean pause
 * signal.
 */
package com.nd.module_im.common.utils;

import android.support.v4.util.Pair;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.activity_skin.BaseChatSkinActivity;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * Shared by every startActionWithFixedThreadPool call. Tasks wait in an unbounded queue, and
     * idle threads end at once because the keep-alive is 0.
     */
    private static Executor sFixExecutor = new ThreadPoolExecutor(0, 10, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Picks the lifecycle binding by the runtime type of targetObj. The unchecked cast lets the
     * library's transformer be returned as Transformer<T, T>.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> getLifeCycleComposer(Object targetObj) {
        if (targetObj instanceof BaseIMCompatActivity) {//Activity
            return ((BaseIMCompatActivity) targetObj)
                    .getActivityLifecycleProvider()
                    .bindToLifecycle();
        } else if (targetObj instanceof BaseIMFragment) {//fragment
            return ((BaseIMFragment) targetObj)
                    .getFragmentLifecycleProvider()
                    .bindToLifecycle();
        } else if (targetObj instanceof View) {//view
            // For a View, the stream ends when the view is detached from its window.
            return RxLifecycle.bindView(RxView.detaches((View) targetObj));
        } else {//其他情况，直接透传
            // Unrecognised targets, including null, get a pass-through transformer, so the stream
            // is never bound to any lifecycle.
            return new Observable.Transformer<T, T>() {

                @Override
                public Observable<T> call(Observable<T> tObservable) {
                    return tObservable;
                }
            };
        }
    }

    /**
     * Unlike bindToLifecycle, this always ends the stream at DESTROY, no matter in which lifecycle
     * state it was subscribed.
     */
    public static <T> Observable.Transformer<T, T> BaseIMCompatActivityBindLifeCycleOnDestory(BaseIMCompatActivity activity) {
        return activity.getActivityLifecycleProvider()
                .bindUntilEvent(ActivityEvent.DESTROY);
    }

    public static <T> Observable.Transformer<T, T> BaseChatSkinActivityBindLifeCycleOnDestory(BaseChatSkinActivity activity) {
        return activity.getActivityLifecycleProvider()
                .bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Runs action on sFixExecutor without blocking the caller and gives no handle back. An
     * exception thrown by action reaches onError and is only printed.
     */
    public static void startActionWithFixedThreadPool(Action0 action) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                action.call();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }) .subscribeOn(Schedulers.from(sFixExecutor))
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                })
        ;
    }

    /**
     * Same fire-and-forget behaviour as startActionWithFixedThreadPool, but runs on the io
     * scheduler.
     */
    public static void startAction(Action0 action) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                action.call();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }) .subscribeOn(Schedulers.io())
           .subscribe(new Subscriber<Void>() {
               @Override
               public void onCompleted() {

               }

               @Override
               public void onError(Throwable e) {
                   e.printStackTrace();
               }

               @Override
               public void onNext(Void aVoid) {

               }
           })
        ;
    }

    /**
     * Same as startAction, but returns the Subscription so the caller can unsubscribe.
     */
    public static Subscription startActionWithSubscription(Action0 action) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                action.call();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }) .subscribeOn(Schedulers.io())
           .subscribe(new Subscriber<Void>() {
               @Override
               public void onCompleted() {

               }

               @Override
               public void onError(Throwable e) {
                   e.printStackTrace();
               }

               @Override
               public void onNext(Void aVoid) {

               }
           })
        ;
    }

    /**
     * Passes on source items only while the latest pause value is false. Nothing flows until
     * pauseSignal has emitted once. If source emits a and then b while paused, resuming re-emits
     * only b, and a is dropped. Each further false from pauseSignal re-emits the latest item
     * again. A null pauseSignal leaves source unchanged.
     */
    public static <T> Observable<T> transformPauseControlObs(Observable<Boolean> pauseSignal, Observable<T> source) {
        if (pauseSignal != null) {
            return Observable.combineLatest(pauseSignal, source, (pause, data) -> Pair.create(pause, data))
                    .filter(pair -> !pair.first)
                    .map(pair -> pair.second);
        }
        return source;
    }
}
