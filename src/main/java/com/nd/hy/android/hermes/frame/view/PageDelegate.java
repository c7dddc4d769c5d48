/*
 * Ties a host screen to asynchronous requests and delivers each request's result to the callback
 * it was posted with. postAction sends an action through ActionHandler and keeps the returned
 * Request with its callback in an LRU map. The RequestListener methods look that callback up,
 * usually remove it, and report success or failure. The host drives the lifecycle methods:
 * onCreate restores saved host fields and the pending map, and afterCreate runs the creation
 * callback once the application is ready. onResume reattaches or replays pending requests, onPause
 * detaches, onSave writes state back, and onStop drops event receivers.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.HermesApp;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 页面代理
 */
public class PageDelegate implements RequestManager.RequestListener {

    /**
     * Receives the saved Bundle when creation can proceed. afterCreate invokes it directly, or the
     * application-ready event invokes it later.
     */
    protected ICallback<Bundle>               mCallback;

    private Object  host;
    /**
     * True once the creation callback has run, or when the application was already ready in
     * afterCreate; it stops the ready event from calling back a second time.
     */
    private boolean mHasCallCreate = false;

    public static int                            sRequestCacheSize = 10;
    /**
     * Pending requests keyed by Request, with their callbacks. With the default capacity 10,
     * posting an eleventh action while ten are pending evicts the least recently used entry, so
     * that request's result later finds no callback and is dropped. LruCache rejects null keys and
     * values, so postAction needs a non-null callback.
     */
    protected LruCache<Request, RequestCallback> mRequestCache = new LruCache<>(PageDelegate.sRequestCacheSize);
    /**
     * Kept so onStop can unregister the ready receiver if the event never arrived.
     */
    private EventReceiver                        mEventReceiver;

    public PageDelegate(Object host, ICallback<Bundle> callback) {
        this.host = host;
        this.mCallback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Affects only delegates constructed after the call, because mRequestCache reads the value in
     * its field initializer.
     */
    public static void setDefaultRequestCacheSize(int requestCacheSize) {
        PageDelegate.sRequestCacheSize = requestCacheSize;
    }

    /**
     * @return 默认可缓存的request数量
     */
    protected int getRequestCacheSize() {
        return PageDelegate.sRequestCacheSize;
    }

    public Object getHost() {
        return host;
    }

    /**
     * Must run before afterCreate and onResume: it restores the host's saved fields and refills
     * the pending request map that onResume later replays.
     */
    public void onCreate(Bundle savedInstanceState) {
        RestoreUtil.loadState(savedInstanceState, host);
        onLoadRequestCache(savedInstanceState);
    }

    /**
     * 在Fragment或者Activity执行完Create回调后 调用
     *
     * @param savedInstanceState savedInstanceState
     */
    public void afterCreate(Bundle savedInstanceState) {
        // Readiness is checked at call time. When the application is ready, the callback runs
        // synchronously and no receiver is registered.
        mHasCallCreate = HermesApp.isReady();
        if (mHasCallCreate) {
            mCallback.callback(savedInstanceState);
            return;
        }

        // 当applicationOnCreate函数执行完毕后，回调callback
        registerReadyEvent(savedInstanceState);
    }

    private void registerReadyEvent(final Bundle savedInstanceState) {
        if (!mHasCallCreate) {
            mEventReceiver = new EventReceiver<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onEvent(String tag, Object event) {
                    // Unregisters itself after the first event, so each registration delivers at
                    // most one callback.
                    onApplicationIsReady(savedInstanceState);
                    EventBus.unregisterReceiver(this);
                }
            };

            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
        }
    }

    private void onApplicationIsReady(Bundle savedInstanceState) {
        if (!mHasCallCreate) {
            mCallback.callback(savedInstanceState);
            mHasCallCreate = true;
        }
    }

    /**
     * Clears all entries first, then pairs saved requests with recreated callbacks by index. Both
     * lists must exist and have equal length, or nothing is restored. A callback class without an
     * accessible no-argument constructor makes newInstance throw; that is caught below and leaves
     * the map empty.
     */
    private void onLoadRequestCache(Bundle savedInstanceState) {
        mRequestCache.evictAll();
        if (savedInstanceState == null) {
            return;
        }

        List<Request> requestList = savedInstanceState.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
        try {
            List<RequestCallback> requestCallbackList = loadRequestCallbackList(savedInstanceState);
            if (requestList != null && requestCallbackList != null && requestList.size() == requestCallbackList.size()) {
                for (int i = 0, size = requestList.size(); i < size; i++) {
                    mRequestCache.put(requestList.get(i), requestCallbackList.get(i));
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void onSaveRequestCache(Bundle outState) {

        List<Request> requestList       = new ArrayList<Request>();
        List<RequestCallback> callbackList     = new ArrayList<RequestCallback>();
        // snapshot returns a copy ordered from least to most recently used, so both saved lists
        // keep that order and stay aligned index by index.
        LinkedHashMap<Request, RequestCallback> map = (LinkedHashMap<Request, RequestCallback>) mRequestCache.snapshot();
        Set<Map.Entry<Request, RequestCallback>> entrySet = map.entrySet();
        for (Map.Entry<Request, RequestCallback> item : entrySet) {
            requestList.add(item.getKey());
            callbackList.add(item.getValue());
        }
        // The cast holds because requestList was created as an ArrayList.
        outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, (ArrayList<? extends Parcelable>) requestList);
        saveRequestCallbackClazz(outState, callbackList);

    }

    /**
     * Only each callback's class is saved, not the instance, so restored callbacks are fresh
     * objects without any state the originals held.
     */
    private void saveRequestCallbackClazz(Bundle outState,List<RequestCallback> callbackList) {
        if  (callbackList != null) {
            ArrayList<Class<? extends RequestCallback>> clazzList = new ArrayList<Class<? extends RequestCallback>>(callbackList.size());
            for (RequestCallback callback : callbackList) {
                if (callback == null) {
                    continue;
                }
                clazzList.add(callback.getClass());
            }
            outState.putSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST, clazzList);
        }
    }

    private static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
    private static final String SAVED_STATE_REQUEST_CALLBACK_LIST = "savedStateRequestCallbackList";


    /**
     * Creates one instance per saved class through its no-argument constructor, in saved order; a
     * null Bundle yields an empty list.
     */
    private ArrayList<RequestCallback> loadRequestCallbackList(Bundle savedInstanceState) throws IllegalAccessException, InstantiationException {
        if (savedInstanceState == null) {
            return new ArrayList<RequestCallback>();
        }
        ArrayList<RequestCallback> requestCallbackList = new ArrayList<RequestCallback>();

        ArrayList<Class<? extends RequestCallback>> clazzList = (ArrayList<Class<? extends RequestCallback>>) savedInstanceState.getSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST);
        Iterator<Class<? extends RequestCallback>> iterator = clazzList.iterator();
        while (iterator.hasNext()) {
            Class<? extends RequestCallback> clazz = iterator.next();
            RequestCallback callback = clazz.newInstance();
            requestCallbackList.add(callback);
        }
        return requestCallbackList;
    }


    private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();

    /**
     * One counter is shared by every delegate in the process: ids start at 1 and rise by one per
     * call, e.g. 1, 2, 3.
     */
    public static int generateLoaderId() {
        return LOADER_COUNTER.addAndGet(1);
    }

    public void onStart() {
        // Registers the host's annotated event methods while started; onStop removes them.
        EventBus.registerAnnotatedReceiver(host);
    }

    public void onResume() {

        // Loops over a copy, so removals here and inside the listener callbacks do not disturb the
        // iteration.
        Map<Request, RequestCallback> data = mRequestCache.snapshot();

        Set<Map.Entry<Request, RequestCallback>> entries = data.entrySet();
        Request request;
        RequestManager requestManager = getRequestManager();
        for (Map.Entry<Request, RequestCallback> entry : entries) {
            request = entry.getKey();
            // A request still running gets this delegate reattached, so its outcome arrives
            // through onRequestFinished or one of the error methods.
            if (requestManager.isRequestInProgress(request)) {
                requestManager.addRequestListener(this, request);
                continue;
            } else {

                // 如果该request异步完成了，从RequestManager取缓存的结果回调，不需要执行网络请求
                requestManager.callListenerWithCachedData(this, request);
                // 删除该缓存
                mRequestCache.remove(request);

            }
        }
    }

    public void onPause() {
        // Detaching matters only when something is pending, and onResume reattaches any request
        // still in progress.
        if (mRequestCache.size() > 0) {
            getRequestManager().removeRequestListener(this);
        }
    }

    public void onSave(Bundle outState) {
        // Same order as onCreate: host fields first, then the pending request map.
        RestoreUtil.saveState(outState, host);
        onSaveRequestCache(outState);
    }

    public void onStop() {
        // The ready receiver may still be registered if the application never signalled ready.
        if (mEventReceiver != null) {
            EventBus.unregisterReceiver(mEventReceiver);
        }
        EventBus.unregisterAnnotatedReceiver(host);
    }

    @SuppressWarnings("unchecked")
    public <Result extends Serializable> void postAction(Action<Result> action, RequestCallback<Result> callback) {
        // The Request returned by ActionHandler is the key the listener methods later receive, so
        // the callback is stored under it.
        Request request = ActionHandler.INSTANCE.postAction(action, this);
        mRequestCache.put(request, callback);
    }

    protected RequestManager getRequestManager() {
        return ActionHandler.INSTANCE.getRequestManager();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The entry is removed before calling back, so the callback fires once for this request.
        // The result is the serializable under "bundle-result"; when that key is absent, the
        // callback still succeeds with null.
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            if (resultData.containsKey("bundle-result")) {
                callback.onSuccess(resultData.getSerializable("bundle-result"));
            } else {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        // The status code is not forwarded; the callback sees only the CONNECTION error type.
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            callback.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
        }
    }

    @Override
    public void onRequestDataError(Request request) {
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            callback.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
        }
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        // Unlike the other outcomes, the entry can stay cached here if the resolved error type
        // says it need not be removed.
        RequestCallback callback = mRequestCache.get(request);
        if (callback != null) {
            String message = resultData.getString("message");
            Class<? extends CustomRequestException> exceptionClazz = getCustomExceptionClazz(resultData);
            // A subclass may return its own type from handleCustomError. Null falls back to a
            // message-based type that always asks for removal.
            CustomErrorType customErrorType = handleCustomError(request, resultData, message, exceptionClazz);

            if (customErrorType == null) {
                customErrorType = getMessageErrorType(resultData);
            }

            if (customErrorType.mustRemoveRequestFromCache()) {
                mRequestCache.remove(request);
            }

            callback.onFail(customErrorType);
        } else {
            // With no callback there is nothing to keep the entry for, so it is removed whatever
            // the error.
            mRequestCache.remove(request);
        }

    }

    /**
     * 获取自定义的Exception Class
     * 
     * @return 如果有返回Class，否则返回null
     */
    private Class<? extends CustomRequestException> getCustomExceptionClazz(Bundle resultData) {
        // Returns null when no "exception" key is present; a value of another type there makes the
        // cast throw ClassCastException.
        if (resultData.containsKey("exception")) {
            return (Class<? extends CustomRequestException>) resultData.getSerializable("exception");
        }
        return null;
    }

    private CustomErrorType getMessageErrorType(Bundle resultData) {
        // Tolerates a null Bundle: the message falls back to the CUSTOM type's message and the
        // data to a new empty Bundle, so getData never returns null.
        boolean hasMessage = resultData != null && resultData.containsKey("message");
        final String message = hasMessage ? resultData.getString("message") : RequestCallback.ErrorTypeEnum.CUSTOM.getMessage();

        final Bundle extra = resultData != null ? resultData : new Bundle();

        return new CustomErrorType() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean mustRemoveRequestFromCache() {
                return true;
            }

            @NonNull
            @Override
            public Bundle getData() {
                return extra;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    /**
     * 如果resultData有自定义异常，那么通过改方法解析异常, 如果不返回ErrorType会根据Message生成对应的ErrorType
     */
    protected CustomErrorType handleCustomError(Request request, Bundle resultData, String message, Class<? extends CustomRequestException> exceptionClazz) {
        // This default returns null, which makes onRequestCustomError use getMessageErrorType.
        // Override it to map exceptionClazz to a specific error type and decide whether the
        // request stays cached.
        return null;
    }

    /**
     * Error type passed to onFail for custom errors; mustRemoveRequestFromCache decides whether
     * the request's callback stays registered after the failure.
     */
    public interface CustomErrorType extends RequestCallback.ErrorType {

        boolean mustRemoveRequestFromCache();

    }

}
