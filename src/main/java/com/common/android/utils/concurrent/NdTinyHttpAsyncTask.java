package com.common.android.utils.concurrent;

import android.os.AsyncTask;

/**
 * A small task of the common Android utilities: b() runs first on the UI thread, a(Params...) off
 * it, then a(Result) on the UI thread with its result; c() (or start()) starts it, cancel() stops
 * it.
 */
public abstract class NdTinyHttpAsyncTask<Params, Progress, Result> {

    private final AsyncTask<Params, Progress, Result> mTask = new AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            b();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return a(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            a(result);
        }
    };

    protected void b() {
    }

    protected abstract Result a(Params... params);

    protected void a(Result result) {
    }

    @SafeVarargs
    public final void c(Params... params) {
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final void start(Params... params) {
        c(params);
    }

    public void cancel() {
        mTask.cancel(true);
    }
}
