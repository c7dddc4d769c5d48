/*
 * Feeds queued key/request pairs into an Rx pipeline. start builds an Observable whose source
 * blocks on the queue on an io thread and passes items through the strategy operator, which
 * produces lists; each non-empty list is handed to the callback. offer adds pairs until the
 * pipeline is unsubscribed. stop unsubscribes, which sets the canceled flag to end the source loop
 * and flushes whatever is still queued to the same callback. The queue and the flag are shared
 * between the caller's thread and the source's thread.
 */
package com.nd.sdp.android.mixgateway;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.strategy.AbsOperatorStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class RequestQueueMonitor implements Action1<Emitter<Pair<String, RequestX>>>, Cancellable {

    Subscription mSubscription;

    boolean mCanceled;

    BlockingQueue<Pair<String, RequestX>> mQueue = new LinkedBlockingDeque<>();

    public void start(@NonNull AbsOperatorStrategy operatorStrategy, @NonNull final OperatorCallback operatorCallback) {
        // A call to start while the pipeline is live is ignored.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        mSubscription = Observable
                .create(this, Emitter.BackpressureMode.NONE)
                .lift(operatorStrategy)
                .filter(new Func1<List, Boolean>() {

                    @Override
                    public Boolean call(List o) {
                        return !o.isEmpty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.immediate())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on unsubscribe so that requests offered but not yet emitted still
                        // reach the callback instead of staying in the queue.
                        flushQueue(operatorCallback);
                    }
                })
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List requests) {
                        operatorCallback.doRequest(requests);
                    }
                });
    }

    // Hands every request still waiting in the queue to the callback
    final void flushQueue(@NonNull OperatorCallback operatorCallback) {
        if (!mQueue.isEmpty()) {
            List<Pair<String, RequestX>> requests = new ArrayList<>();
            for (; ; ) {
                Pair<String, RequestX> request = mQueue.poll();
                if (request == null) {
                    break;
                }
                requests.add(request);
            }
            operatorCallback.doRequest(requests);
        }
    }

    public boolean offer(Pair<String, RequestX> keyRequestPair) {
        // Pairs are rejected only after an unsubscribe; before start they are queued and wait for
        // the pipeline.
        if (mSubscription != null && mSubscription.isUnsubscribed()) {
            return false;
        }
        return mQueue.offer(keyRequestPair);
    }

    public void stop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void call(Emitter<Pair<String, RequestX>> emitter) {
        // Registering this object as the cancellation makes unsubscribe set mCanceled. The loop
        // then ends once the current take returns.
        emitter.setCancellation(this);
        while (!isCanceled()) {
            try {
                emitter.onNext(mQueue.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    @Override
    public void cancel() throws Exception {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }
}
