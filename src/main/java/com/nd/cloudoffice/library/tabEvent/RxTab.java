/*
 * Singleton event bus for tab events: update pushes an empty string through a serialized publish
 * subject, and TabSubscriberBuilder subscribes handlers to it. Subscriptions are grouped in a map
 * by the owner's class name, so unSubscribe cancels every subscription registered for that class
 * at once. Because it is a publish subject, a subscriber only receives updates sent after it
 * subscribed.
 */
package com.nd.cloudoffice.library.tabEvent;

import com.nd.cloudoffice.library.rxbus.Events;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 顶部tab相关事件
 *
 */
public class RxTab {

    private volatile static RxTab mInstance;
    private SerializedSubject mSubject;
    /**
     * Created by the first addSubscription call and keyed by the owner's class name, so two
     * instances of one class share one entry.
     */
    private HashMap<String, CompositeSubscription> mSubscriptionMap;

    /**
     * PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
     */
    private RxTab() {
        SerializedSubject<Object, Object> s = new SerializedSubject<Object, Object>(PublishSubject.create());
        mSubject = s;
    }

    public static RxTab getInstance() {
        if (mInstance == null) {
            synchronized (RxTab.class) {
                if (mInstance == null) {
                    mInstance = new RxTab();
                }
            }
        }
        return mInstance;
    }

    public static TabSubscriberBuilder init() {
        return new TabSubscriberBuilder();
    }

    /**
     * 修改
     */
    public void update() {
        // The payload carries no data; subscribers only learn that an update happened.
        mSubject.onNext("");
    }

    public Observable<Events<?>> toObserverable() {
        return mSubject;
    }

    public void addSubscription(Object obj, Subscription subscription) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<String, CompositeSubscription>();
        }
        String key = obj.getClass().getName();
        // An existing composite receives the new subscription; otherwise a new composite is
        // created for this key.
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(subscription);
        } else {
            CompositeSubscription compositeSubscription = new CompositeSubscription();
            compositeSubscription.add(subscription);//添加某个Subscription到队列中
            mSubscriptionMap.put(key, compositeSubscription);
        }
    }

    public void unSubscribe(Object obj) {
        if (mSubscriptionMap != null) {
            String key = obj.getClass().getName();
            if (mSubscriptionMap.containsKey(key)) {
                if (mSubscriptionMap.get(key) != null) {
                    // Cancels every subscription added under this class name, including those of
                    // other instances of the same class; removing the key then lets a later
                    // addSubscription start a fresh composite.
                    mSubscriptionMap.get(key).unsubscribe();//取消队列中所有订阅
                }
                mSubscriptionMap.remove(key);
            }
        }
    }

    public static class TabSubscriberBuilder {

        private Action1 onNext;
        private Action1<Throwable> onError;


        public TabSubscriberBuilder onNext(Action1 onNext) {
            this.onNext = onNext;
            return this;
        }

        public TabSubscriberBuilder onError(Action1<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        /**
         * Subscribes and registers the subscription under obj, so unSubscribe(obj) later cancels
         * it; set onNext and onError before calling.
         */
        public void create(Object obj) {
            Subscription subscription = _create();
            RxTab.getInstance().addSubscription(obj, subscription);
        }


        public Subscription _create(){
            return RxTab.getInstance().toObserverable()
                    .subscribe(onNext, null == onError ? new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } : onError);
        }
    }

}
