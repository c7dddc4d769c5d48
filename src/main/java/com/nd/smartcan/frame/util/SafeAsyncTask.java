package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs {@link #call()} on an executor; its result or failure is handed to onSuccess or
 * onException on the main thread, then onFinally.
 */
public abstract class SafeAsyncTask<T> implements Callable<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Executor mExecutor;

    public SafeAsyncTask() {
        this(ExecutorsHelper.instance().getCommonExecutor());
    }

    public SafeAsyncTask(Executor executor) {
        mExecutor = executor;
    }

    public void execute() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = call();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onSuccess(result);
                            } catch (Exception e) {
                                onException(e);
                            } finally {
                                onFinally();
                            }
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onException(e);
                            } finally {
                                onFinally();
                            }
                        }
                    });
                }
            }
        });
    }

    protected void onSuccess(T result) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
    }

    protected void onFinally() throws RuntimeException {
    }
}
