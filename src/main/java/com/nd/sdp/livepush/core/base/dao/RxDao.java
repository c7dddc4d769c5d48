/*
 * Base for REST data access that turns each HTTP verb into a cold RxJava Observable: nothing is
 * sent until subscription, and each subscription repeats the request on the subscribing thread.
 * Subclasses supply the endpoint through getResourceUri, and the response type is read by
 * reflection from the RxDao type argument in getTargetClass. Each method builds a ClientResource,
 * emits one result and completes, or turns a ResourceException into a DaoException through
 * processError before passing it to onError.
 */
package com.nd.sdp.livepush.core.base.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;

/**
 * Object: RxDao
 * Description: 异步数据请求封装父类
 */

public abstract class RxDao<T> extends RestDao<T> {

    @Override
    protected abstract String getResourceUri();

    /**
     * Climbs the hierarchy past plain subclasses until a parameterized superclass appears, then
     * takes its first type argument: for UserDao extends RxDao<User> it returns User at once, and
     * for SubDao extends UserDao it climbs one level to UserDao and still returns User.
     */
    protected Class<T> getTargetClass() {
        Class clz = this.getClass();
        Type type = clz.getGenericSuperclass();
        while (type instanceof Class<?>){
            clz = clz.getSuperclass();   //获取父类
            type = clz.getGenericSuperclass();
            if (clz == Object.class){
                break;
            }
        }
        return (Class<T>) ((ParameterizedType)type).getActualTypeArguments()[0];
    }


    /**
     * Writes org_id into the caller's map, replacing any existing org_id entry, then appends every
     * entry as a query parameter in the map's iteration order, so {page=1} with org 7 yields both
     * page and org_id parameters.
     */
    public Observable<T> getAppendOrgid(@NonNull final ArrayMap<String, String> query){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Uri.Builder uriBuilder = Uri.parse(getResourceUri()).buildUpon();
                if (uriBuilder == null || query == null)
                {
                    // A null query ends the stream with a plain Exception and sends no request.
                    subscriber.onError(new Exception());
                }else {
                    query.put("org_id", String.valueOf(SmartLiveSDPManager.instance.getOrgID()));
                    for (String key : query.keySet()){
                        uriBuilder.appendQueryParameter(key, query.get(key));
                    }
                    Uri uri = uriBuilder.build();
                    ClientResource resource = new ClientResource(uri.toString());
                    try {
                        T res = resource.get(getTargetClass());
                        subscriber.onNext(res);
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        subscriber.onError(processError(e));
                    }
                }

            }
        });
    }
    /**
     * Like getAppendOrgid but leaves the query map untouched and adds no org id; parameters follow
     * the map's iteration order.
     */
    public Observable<T> get(@NonNull final ArrayMap<String, String> query){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Uri.Builder uriBuilder = Uri.parse(getResourceUri()).buildUpon();
                for (String key : query.keySet()){
                    uriBuilder.appendQueryParameter(key, query.get(key));
                }
                Uri uri = uriBuilder.build();
                ClientResource resource = new ClientResource(uri.toString());
                try {
                    T res = resource.get(getTargetClass());
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    /**
     * Posts to the bare resource URI with no body and parses the reply into the target class.
     */
    public Observable<T> post(){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T res = resource.post(getTargetClass());
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    /**
     * Sends param as the request body and parses the reply into the target class; put below
     * follows the same pattern.
     */
    public Observable<T> patch(final Object param){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T res = resource.patch(param, getTargetClass());
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    public Observable<T> put(final Object param){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    T res = resource.put(param, getTargetClass());
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    /**
     * The parsed reply is discarded; subscribers get a single null, typed as Void, followed by
     * completion.
     */
    public Observable<Void> delete(){
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ClientResource resource = new ClientResource(getResourceUri());
                try {
                    resource.delete(getTargetClass());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(processError(e));
                }
            }
        });
    }

    /**
     * Logs the failing URI at warn level and wraps the exception in a DaoException, the type that
     * ServerCode2String checks for.
     */
    private DaoException processError(ResourceException e) {
        Log.w(getClass().getSimpleName(), getResourceUri());
        // Prints the cause's stack trace when the exception has one.
        if (e.getCause() != null) {
            e.getCause().printStackTrace();
        }
        return new DaoException(e);
    }

    /**
     * Exposes the protected getResourceUri to callers outside the class hierarchy.
     */
    public String getUri(){
        return getResourceUri();
    }
}
