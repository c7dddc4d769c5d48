/*
 * Wraps RestDao's resource URI in RxJava Observables for GET, POST, PATCH, PUT and DELETE. Each
 * Observable is cold: subscribing builds a ClientResource and runs the blocking request on the
 * subscribing thread. It then emits the response once and completes, or emits the DaoException
 * built by processError. Subclasses supply getResourceUri, and the response class is read by
 * reflection from the generic argument the concrete subclass passes to RxDao.
 */
package com.nd.sdp.live.core.base.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

/**
 * 使用RXJava封装RestDao
 */
public abstract class RxDao<T> extends RestDao<T> {

    /**
     * Climbs superclasses while each declared parent is a plain Class and stops at the first
     * parameterised one. For A extends RxDao<Foo>, both A and a non-generic B extends A resolve to
     * Foo. Some ancestor must be parameterised with a concrete class; a type variable or no
     * parameterised ancestor makes the cast or array access throw.
     */
    @SuppressWarnings("unchecked")
    protected Class<T> getTargetClass() {
        // 沿继承链查找带泛型参数的父类
        Class<?> clazz = this.getClass();
        Type type = clazz.getGenericSuperclass();
        while (type instanceof Class<?>) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
            if (clazz == Object.class) {
                break;
            }
        }
        Class<T> t = (Class<T>) ((ParameterizedType) type)
                .getActualTypeArguments()[0];
        AppDebugUtils.logd(this.getClass().getSimpleName() , "t=" + t);
        return t;
    }

    /**
     * Like get, but org_id is written into the caller's own map first, overwriting any existing
     * org_id, and the change remains after the call. For example, {page: "1"} with org 7 sends
     * both page=1 and org_id=7.
     */
    public Observable<T> getAppendOrgid(@NonNull final ArrayMap<String, String> query) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Uri.Builder builder = Uri.parse(getResourceUri()).buildUpon();
                // A null query map ends the stream with a bare Exception, and no request is made.
                if(builder == null || query == null){
                    subscriber.onError(new Exception());
                    return;
                }
                query.put("org_id", String.valueOf(SmartLiveSDPManager.instance.getOrgID()));
                for (String key : query.keySet()) {
                    builder.appendQueryParameter(key, query.get(key));
                }
                Uri uri = builder.build();
                ClientResource resource = new ClientResource(uri.toString());
                try {
                    T response = resource.get(getTargetClass());
                    subscriber.onNext(response);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                    return;
                }
                // onCompleted is only sent when no error was emitted.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Every map entry becomes a query parameter, so an empty map requests the bare resource URI.
     */
    public Observable<T> get(@NonNull final ArrayMap<String, String> query) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Uri.Builder builder = Uri.parse(getResourceUri()).buildUpon();
                if(builder == null || query == null){
                    subscriber.onError(new Exception());
                    return;
                }
                for (String key : query.keySet()) {
                    builder.appendQueryParameter(key, query.get(key));
                }
                Uri uri = builder.build();
                ClientResource resource = new ClientResource(uri.toString());
                try {
                    T response = resource.get(getTargetClass());
                    subscriber.onNext(response);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                    return;
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * No request body is passed; only the response class is given to ClientResource.
     */
    public Observable<T> post() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T response = resource.post(getTargetClass());
                    subscriber.onNext(response);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                    return;
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * param is handed to ClientResource.patch together with the response class, and the returned
     * object is emitted.
     */
    public Observable<T> patch(final Object param) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T response = resource.patch(param, getTargetClass());
                    subscriber.onNext(response);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                    return;
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<T> put(final Object param) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T response = resource.put(param, getTargetClass());
                    subscriber.onNext(response);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                    return;
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The response is discarded, and a single null Void is emitted to signal success before
     * onCompleted.
     */
    public Observable<Void> delete() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    resource.delete(getTargetClass());
                    subscriber.onNext((Void) null);
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                    return;
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The endpoint is read again on every request, and also by processError and getUri.
     */
    @Override
    protected abstract String getResourceUri();

    /**
     * Logs the failing URI at warn level and wraps the ResourceException in the DaoException that
     * subscribers receive through onError.
     */
    private DaoException processError(ResourceException e) {
        Log.w(getClass().getSimpleName(), getResourceUri());
        // getCause() may be null, so it is only printed when present.
        if (e.getCause() != null) {
            e.getCause().printStackTrace();
        }
        return new DaoException(e);
    }

    /**
     * Exposes the protected resource URI to code outside the subclass hierarchy.
     */
    public String getUri() {
        return getResourceUri();
    }
}
