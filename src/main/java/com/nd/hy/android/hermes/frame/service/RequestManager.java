package com.nd.hy.android.hermes.frame.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import com.nd.hy.android.hermes.frame.action.SimpleOperation;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests in the background and tells their listeners on the main thread: the result, a
 * connection failure (an IOException), a custom failure (a CustomRequestException: its class and
 * message) or a data failure (anything else). A finished request's result is kept (when its memory
 * cache is on) so that a page that was away gets it later.
 */
public class RequestManager {

    public interface RequestListener {
        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<Request, Set<RequestListener>> mInProgress = new HashMap<>();
    private final LruCache<Request, Bundle> mResults = new LruCache<>(30);

    public RequestManager(Context context) {
    }

    public synchronized boolean isRequestInProgress(Request request) {
        return mInProgress.containsKey(request);
    }

    public synchronized void addRequestListener(RequestListener listener, Request request) {
        Set<RequestListener> listeners = mInProgress.get(request);
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeRequestListener(RequestListener listener) {
        for (Set<RequestListener> listeners : mInProgress.values()) {
            listeners.remove(listener);
        }
    }

    /** Hands the kept result of a finished request to the listener; without one, a data failure. */
    public void callListenerWithCachedData(RequestListener listener, Request request) {
        Bundle result = mResults.get(request);
        if (result != null) {
            listener.onRequestFinished(request, result);
        } else {
            listener.onRequestDataError(request);
        }
    }

    public void execute(final Request request, RequestListener listener) {
        synchronized (this) {
            Set<RequestListener> listeners = mInProgress.get(request);
            if (listeners == null) {
                listeners = new HashSet<>();
                mInProgress.put(request, listeners);
            }
            if (listener != null) {
                listeners.add(listener);
            }
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle result = null;
                Exception failure = null;
                try {
                    SimpleOperation operation = request.getOperation().newInstance();
                    result = operation.execute(request);
                } catch (Exception e) {
                    failure = e;
                }
                finish(request, result, failure);
            }
        });
    }

    private void finish(final Request request, final Bundle result, final Exception failure) {
        if (result != null && request.isMemoryCacheEnabled()) {
            mResults.put(request, result);
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                List<RequestListener> listeners;
                synchronized (RequestManager.this) {
                    Set<RequestListener> set = mInProgress.remove(request);
                    listeners = set == null ? new ArrayList<RequestListener>() : new ArrayList<>(set);
                }
                for (RequestListener listener : listeners) {
                    if (failure == null) {
                        listener.onRequestFinished(request, result);
                    } else if (failure instanceof IOException) {
                        listener.onRequestConnectionError(request, -1);
                    } else if (failure instanceof CustomRequestException) {
                        Bundle data = new Bundle();
                        data.putSerializable("exception", failure.getClass());
                        data.putString("message", failure.getMessage());
                        listener.onRequestCustomError(request, data);
                    } else {
                        listener.onRequestDataError(request);
                    }
                }
            }
        });
    }

    public void shutdown() {
        mExecutor.shutdown();
    }
}
