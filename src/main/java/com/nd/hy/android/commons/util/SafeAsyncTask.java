package com.nd.hy.android.commons.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs {@link #call()} on an executor; its result goes to onSuccess, an exception to onException
 * (which hands it to onThrowable), on the main thread, and onFinally runs last. A cancelled task
 * reports nothing.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(25);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Executor mExecutor;
    private FutureTask<Void> mFuture;

    public SafeAsyncTask() {
        this(DEFAULT_EXECUTOR);
    }

    public SafeAsyncTask(Executor executor) {
        mExecutor = executor;
    }

    public void execute() {
        mFuture = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                Throwable failure = null;
                ResultT result = null;
                try {
                    result = SafeAsyncTask.this.call();
                } catch (Throwable t) {
                    failure = t;
                }
                report(result, failure);
                return null;
            }
        });
        mExecutor.execute(mFuture);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
    }

    private void report(final ResultT result, final Throwable failure) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mFuture != null && mFuture.isCancelled()) {
                    return;
                }
                try {
                    if (failure == null) {
                        onSuccess(result);
                    } else if (failure instanceof Exception) {
                        onException((Exception) failure);
                    } else {
                        onThrowable(failure);
                    }
                } catch (Exception e) {
                    onException(e);
                } finally {
                    onFinally();
                }
            }
        });
    }

    protected void onSuccess(ResultT result) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        onThrowable(e);
    }

    protected void onThrowable(Throwable t) throws RuntimeException {
        Log.e("SafeAsyncTask", "task failed", t);
    }

    protected void onFinally() throws RuntimeException {
    }
}
