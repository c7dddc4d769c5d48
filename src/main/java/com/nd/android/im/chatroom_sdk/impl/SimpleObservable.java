/*
 * Wraps DAO calls in RxJava Observables that emit one result and then complete, or pass a
 * DaoException to onError. Subclasses implement doRequest and subscribe through get(). The static
 * helpers instead take a SimpleDao and a request method, and route through the private doRequest
 * switch. Helpers that take a translator map the DAO result, cache it and run on the io scheduler.
 * GET calls among them share one in-flight Observable per URI through the static mRequestingUrl
 * map until that request ends.
 */
package com.nd.android.im.chatroom_sdk.impl;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.dao.simpleDao.IFlatMap;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.RequestMethod;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * SimpleObservable api返回都是RESTFUL对象的，使用本类，使用步骤是：
 * 1、继承本类
 * 2、实现无参数的doRequest()方法，返回DAO的请求结果
 * 3、调用get()获取可观察的对象
 *
 * @param <T> RESTFul对象的类型
 */
public abstract class SimpleObservable<T> {
    // 正在请求中的URL，相同URL的请求共用同一个可观察对象
    private static ConcurrentHashMap<String, Observable> mRequestingUrl = new ConcurrentHashMap<>();


    /**
     * Runs on an io thread each time get() is subscribed; a thrown DaoException becomes onError.
     */
    protected abstract T doRequest() throws DaoException;

    /**
     * Built when the instance is created, but doRequest runs only on subscription, so fields set
     * in the subclass constructor are ready by then; without cache(), each subscriber triggers its
     * own request.
     */
    private Observable<T> mObservable = Observable.create(new Observable.OnSubscribe<T>() {

        @Override
        public void call(Subscriber<? super T> subscriber) {
            try {
                T t = doRequest();
                subscriber.onNext(t);
                subscriber.onCompleted();
            } catch (DaoException ex) {
                ex.printStackTrace();
                subscriber.onError(ex);
            }
        }
    }).subscribeOn(Schedulers.io());

    public Observable<T> get() {
        return mObservable;
    }

    /**
     * Helpers without a translator neither cache nor share and set no scheduler, so the request
     * runs on the subscribing thread, once for each subscriber.
     */
    public static <T> Observable<T> get(SimpleDao<T> dao) {
        return getObservable(dao, RequestMethod.GET, null);
    }

    /**
     * 返回可观察的对象，结果和SimpleDao.get()的返回进行map转换
     *
     * @param dao        被观察的dao对象
     * @param translator dao对象的执行结果的map方法
     * @param <R>        被观察的DAO的结果类型
     * @param <T>        通过map方法转换后的类型
     * @return 可观察的对象
     */
    public static <T, R> Observable<T> get(SimpleDao<R> dao, @NonNull IFlatMap<R, T> translator) {
        // The only helper that shares: GETs of the same URI made while one is still pending reuse
        // that request.
        return getObservableAndFlatMap(dao, RequestMethod.GET, null, translator);
    }

    public static <T> Observable<T> delete(SimpleDao<T> dao) {
        return getObservable(dao, RequestMethod.DELETE, null);
    }

    public static <T> Observable<T> put(SimpleDao<T> dao, Object object) {
        return getObservable(dao, RequestMethod.PUT, object);
    }

    /**
     * With a translator, the request is cached and moved to io but never shared, because only GET
     * is keyed in the map.
     */
    public static <E, T> Observable<T> put(SimpleDao<E> dao, Object object, @NonNull IFlatMap<E, T> translator) {
        return getObservableAndFlatMap(dao, RequestMethod.PUT, object, translator);
    }

    public static <T> Observable<T> patch(SimpleDao<T> dao, Object object) {
        return getObservable(dao, RequestMethod.PATCH, object);
    }

    public static <E, T> Observable<T> patch(SimpleDao<E> dao, Object object, @NonNull IFlatMap<E, T> translator) {
        return getObservableAndFlatMap(dao, RequestMethod.PATCH, object, translator);
    }

    public static <T> Observable<T> post(SimpleDao<T> dao, Object object) {
        return getObservable(dao, RequestMethod.POST, object);
    }

    public static <E, T> Observable<T> post(SimpleDao<E> dao, Object object, @NonNull IFlatMap<E, T> translator) {
        return getObservableAndFlatMap(dao, RequestMethod.POST, object, translator);
    }

    @NonNull
    private static <T> Observable<T> getObservable(final SimpleDao<T> dao, final RequestMethod method, final Object object) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T t = doRequest(dao, method, object);
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                } catch (DaoException ex) {
                    ex.printStackTrace();
                    subscriber.onError(ex);
                }
            }
        });
    }

    @NonNull
    private static <T, R> Observable<T> getObservableAndFlatMap(final SimpleDao<R> dao, final RequestMethod method, final Object object, final IFlatMap<R, T> translator) {
        // Key for deduplication; only GET calls with the same URI share one pending request.
        final String resourceUri = dao.getUri();
        final boolean shared = method == RequestMethod.GET;
        // For example, two calls to get(new GetSubjectListDao(0, 20, null), tr) made before the
        // first one finishes find the same map entry and cause one network call.
        Observable result = shared ? mRequestingUrl.get(resourceUri) : null;
        if (result == null) {
            Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    try {
                        R r = doRequest(dao, method, object);
                        // Unchecked exceptions from translate also remove the entry from the map.
                        T t =translator.translate(r);
                        // The entry is removed before emitting, so a later GET of this URI starts
                        // a new request, while subscribers that already hold this Observable
                        // receive the cached value.
                        if (shared) mRequestingUrl.remove(resourceUri);
                        subscriber.onNext(t);
                        subscriber.onCompleted();
                    } catch (DaoException ex) {
                        ex.printStackTrace();
                        if (shared) mRequestingUrl.remove(resourceUri);
                        subscriber.onError(ex);
                    } catch (RuntimeException ex) {
                        if (shared) mRequestingUrl.remove(resourceUri);
                        throw ex;
                    }
                }
            });
            // cache() runs OnSubscribe once, for the first subscriber, and replays the item or the
            // error to every other subscriber.
            observable = observable.cache();
            // Applied after cache() so that the single request runs on an io thread.
            observable = observable.subscribeOn(Schedulers.io());
            // The entry is removed only from inside the request, so it stays in the map until the
            // first subscriber's request ends.
            if (shared) mRequestingUrl.put(resourceUri, observable);
            result = observable;
        }
        return result;
    }

    /**
     * DELETE and any unmatched method return null, so subscribers of delete() receive a null item
     * before completion.
     */
    private static <T> T doRequest(SimpleDao<T> dao, RequestMethod method, Object object) throws DaoException {
        T t = null;
        switch (method) {
            case GET: {
                t = dao.get();
                break;
            }
            case DELETE: {
                dao.delete();
                break;
            }
            case PATCH: {
                t = dao.patch(object);
                break;
            }
            case POST: {
                t = dao.post(object);
                break;
            }
            case PUT: {
                t = dao.put(object);
                break;
            }
            default:
                break;
        }
        return t;
    }
}
