package com.torsavio.smartbaseutils.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.apache.http.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A REST dao of one request: doNet sends the request P and reads the answer T (the first type
 * argument), on the io threads through getObservable.
 */
public abstract class MarsBaseDao<T, P> extends RestDao<T> {

    protected abstract T doNet(P param) throws DaoException;

    /** Headers added to every request; none by default. */
    public List<Header> constructHeadList() {
        return null;
    }

    public Observable<T> getObservable(final P param) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(doNet(param));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The request at once, then again every millis milliseconds. */
    public Observable<T> getObservableByPolling(long millis, final P param) {
        return Observable.interval(0, millis, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<T>>() {
                    @Override
                    public Observable<T> call(Long aLong) {
                        return getObservable(param);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getTargetClass() {
        Class<?> clazz = getClass();
        Type type = clazz.getGenericSuperclass();
        while (type instanceof Class<?>) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private ClientResource resource() {
        ClientResource resource = new ClientResource(getResourceUri());
        List<Header> headers = constructHeadList();
        if (headers != null) {
            resource.addHeader(headers);
        }
        return resource;
    }

    public T get() throws DaoException {
        try {
            return resource().get(getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public T post(Object param) throws DaoException {
        try {
            return param == null ? resource().post(getTargetClass()) : resource().post(param, getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public T patch(Object param) throws DaoException {
        try {
            return param == null ? resource().patch(getTargetClass()) : resource().patch(param, getTargetClass());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
