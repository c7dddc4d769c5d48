/*
 * Runs requests asynchronously and passes each response to the subclass, skipping any request
 * equal to one already running. doRequest drops null, running or filtered requests. When the
 * network is down, it drops the request unless mIsNeedCacheUnSendRequest is set; in that case it
 * parks the request in pendingRequests and listens to the IM connection status to resend it later.
 * Otherwise it runs request on the shared network pool and delivers the result to doOnNext through
 * a SimpleSubscriber. The running and pending sets and all subscriptions are shared across callers
 * and emptied by clear.
 */
package com.nd.android.coresdk.common;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 请求执行器，异步封装执行了请求
 * 当相同的请求在执行时不会重复执行
 *
 * @param <REQUEST_DATA>
 * @param <RESPONSE_DATA>
 */
public abstract class SimpleRequester<REQUEST_DATA, RESPONSE_DATA> implements Clearable {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Skip-list sets order their elements by natural ordering, so REQUEST_DATA must be Comparable,
     * and duplicate checks rely on compareTo.
     */
    private final ConcurrentSkipListSet<REQUEST_DATA> runningRequests = new ConcurrentSkipListSet<>();
    private final ConcurrentSkipListSet<REQUEST_DATA> pendingRequests = new ConcurrentSkipListSet<>();
    /**
     * Subclasses set this to true to keep requests made while offline for a later resend.
     */
    protected boolean mIsNeedCacheUnSendRequest = false; //默认不缓存没运行的任务
    /**
     * Each subscriber is mapped to itself so that removeSubscription can find it and take it out
     * of compositeSubscription.
     */
    private final Map<Subscriber, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Subscription connectionStatusSubscription;

    public SimpleRequester() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 发送请求
     *
     * @param requestData
     */
    public void doRequest(REQUEST_DATA requestData) {
        if (requestData == null) {
            return;
        }
        if (runningRequests.contains(requestData)) {
            //的处于执行期的请求只执行一次
            return;
        }

        if (filterRequest(requestData)){
            //如果子类需要对请求做某些过滤，添加逻辑
            return;
        }

        // Connectivity is checked against the context held by IMSDKGlobalVariable.
        if (!NetworkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
            // Offline requests are dropped unless caching is enabled; cached requests share one
            // connection-status listener.
            if (mIsNeedCacheUnSendRequest && !pendingRequests.contains(requestData)){
                pendingRequests.add(requestData);
                // One listener is shared by all cached requests. A new one is made only if none
                // exists or the last one was unsubscribed, for example by clear through
                // compositeSubscription.
                if (connectionStatusSubscription == null || connectionStatusSubscription.isUnsubscribed()) {
                    connectionStatusSubscription = MessageDispatcher.instance.getIMConnectionStatus()
                        .asObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                new Action1<Integer>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call(Integer result) {
                                        // 连接状态为3或1时补发缓存的请求
                                        if (result == 3
                                                || result == 1) {
                                            // The listener stays subscribed after resending, so a
                                            // later matching status will resend anything cached
                                            // since.
                                            sendPendingRequests();
                                        }
                                    }
                                }
                        );
                    compositeSubscription.add(connectionStatusSubscription);
                }
            }

        } else {
            // Registering the subscriber in both the map and compositeSubscription lets clear
            // cancel it and lets completion remove it.
            SimpleSubscriber simpleSubscriber = new SimpleSubscriber(requestData);
            subscriptions.put(simpleSubscriber, simpleSubscriber);
            compositeSubscription.add(simpleSubscriber);
            // No observeOn is used, so both request and doOnNext run on a network pool thread.
            Subscription subscription = createObservable(requestData)
                    .subscribeOn(Schedulers.from(SDKThreadsPool.getNetExecutor()))
                    .subscribe(simpleSubscriber);
        }
    }

    @NonNull
    private Observable<RESPONSE_DATA> createObservable(final REQUEST_DATA requestData) {
        return Observable.create(new Observable.OnSubscribe<RESPONSE_DATA>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super RESPONSE_DATA> subscriber) {
                // The request counts as running only from the moment work starts on the pool
                // thread until request returns or the subscriber finishes.
                runningRequests.add(requestData);
                Log.d(TAG, "start request:" + requestData);
                // If request throws, the lines below are skipped. RxJava routes the exception to
                // SimpleSubscriber.onError, which removes the request from runningRequests
                // instead.
                RESPONSE_DATA respones = request(requestData);
                runningRequests.remove(requestData);
                // A null response is passed through unchanged to doOnNext.
                subscriber.onNext(respones);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 过滤请求 req
     * @param request
     * @return true : 不执行
     */
    protected boolean filterRequest(REQUEST_DATA request) {
        // By default no request is filtered out.
        return false;
    }

    private void sendPendingRequests() {
        if(pendingRequests.isEmpty()){
            return;
        }

        final List<REQUEST_DATA> requestCopy = new ArrayList<>();
        // Pending requests are taken out one by one under the lock so two resends do not both take
        // the same pending requests.
        synchronized (this) {
            REQUEST_DATA pending;
            // pollFirst removes the smallest element each time, so requests are resent in
            // ascending order and the set ends up empty.
            while ((pending = pendingRequests.pollFirst()) != null) {
                requestCopy.add(pending);
            }
        }

        for (REQUEST_DATA request : requestCopy) {
            // Each request goes back through doRequest, so the running and filter checks apply
            // again, and it is cached again if the network is still down.
            doRequest(request);
        }
    }

    /**
     * 请求，实现此方法保证请求的执行
     * 同的请求可能会多次调用此方法来进行请求
     *
     * @param requestData 请求参数
     * @return 应答
     */
    protected abstract RESPONSE_DATA request(REQUEST_DATA requestData);

    /**
     * 在此方法中实现处理请求返回的结果
     *
     * @param responseData
     */
    protected abstract void doOnNext(RESPONSE_DATA responseData);

    @Override
    public void clear() {
        Log.d(TAG, "clear");
        // Emptying this set lets an equal request start again even while an earlier one is still
        // in flight.
        runningRequests.clear();
        pendingRequests.clear();
        subscriptions.clear();
        // Unsubscribes every request subscriber and the connection-status listener held in the
        // composite.
        compositeSubscription.clear();
    }

    private void removeSubscription(Subscriber simpleSubscriber) {
        Log.d(TAG, "removeSubscription");
        Subscription subscription = subscriptions.get(simpleSubscriber);
        // Only a subscriber still present in the map is taken out of the composite.
        if (subscription != null) {
            subscriptions.remove(simpleSubscriber);
            compositeSubscription.remove(subscription);
        }
    }

    private class SimpleSubscriber extends Subscriber<RESPONSE_DATA> {
        private REQUEST_DATA requestData;

        SimpleSubscriber(REQUEST_DATA requestData) {
            this.requestData = requestData;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCompleted() {
            // Both completion and error clear the bookkeeping, so the same request data can be
            // requested again afterwards.
            removeSubscription(this);
            runningRequests.remove(requestData);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            removeSubscription(this);
            runningRequests.remove(requestData);
        }

        @Override
        public void onNext(RESPONSE_DATA responseData) {
            // Called on the network pool thread that ran the request.
            Log.d(TAG, "do on next:" + responseData);
            doOnNext(responseData);
        }
    }
}
