package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public abstract class AsyncListTask<T, Result> {

    private List<T> mList;
    private int mCount;
    private Handler mInnerHandler;

    /**
     * Create the AsyncTask.
     *
     * @param list any data that will in multi thread executed.
     */
    public AsyncListTask(List<T> list) {
        mList = list;
        // Bound to the main looper so that finish and allFinish run on the main thread, whatever
        // executor runs the work.
        mInnerHandler = new InnerHandler(Looper.getMainLooper());
        if (list != null) {
            // mCount stays 0 for a null list; executeOnExecutor returns before posting anything in
            // that case.
            mCount = list.size();
        }
    }

    /**
     * This method will be called on main thread before execute all data.
     */
    public abstract void onPreExecute();

    /**
     * This method will called in each children thread. Aim to deal each data.
     *
     * @param data the data for current thread.
     * @return The result of executing.
     */
    public abstract Result doInBackground(T data);

    /**
     * This method will be called in main thread after this data executed.
     *
     * @param data   the data of this method.
     * @param result the result of this data's executed.
     */
    public abstract void finish(T data, Result result);

    /**
     * This method will called in main thread after all data executed.
     */
    public abstract void allFinish();

    /**
     * Executes the task with the specified executor.
     */
    public void executeOnExecutor(Executor exec) {
        // onPreExecute runs on whatever thread calls executeOnExecutor; it is not posted to the
        // main thread.
        onPreExecute();

        // With a null or empty list, allFinish is called directly on the calling thread right
        // after onPreExecute, without going through the handler.
        if (mList == null || mList.size() == 0) {
            allFinish();
            return;
        }

        for (final T item : mList) {

            WorkerCallable workerCallable = new WorkerCallable(item);

            FutureTask<Result> futureTask = new FutureTask<Result>(workerCallable) {
                @Override
                protected void done() {
                    try {
                        Result result = get();
                        postResult(item, result);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        postResult(item, null);
                    }
                }
            };

            exec.execute(futureTask);
        }
    }

    public class WorkerCallable implements Callable<Result> {
        private T item;

        WorkerCallable(T item) {
            this.item = item;
        }

        @Override
        public Result call() throws Exception {
            return doInBackground(item);
        }
    }

    void executor() {
        throw new UnsupportedOperationException();
    }

    public synchronized void postResult(T t, Result result) {
        // The item and result go in as varargs, so mData[0] is the item and mData[1] the result;
        // handleMessage reads them in that order.
        mInnerHandler.obtainMessage(InnerHandler.POST_SINGLE_FINISH, new AsyncResult<Object>(this, t, result)).sendToTarget();
        // The all-finish message is queued after this item's finish message on the same
        // main-looper handler, so the last finish always runs before allFinish.
        if (--mCount == 0) {
            // Created with no data; only mTask is read for POST_ALL_FINISH.
            mInnerHandler.obtainMessage(InnerHandler.POST_ALL_FINISH, new AsyncResult<T>(this)).sendToTarget();
        }
    }

    private static class InnerHandler extends Handler {

        static final int POST_SINGLE_FINISH = 0;
        static final int POST_ALL_FINISH    = 1;

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncResult result = (AsyncResult) msg.obj;
            if (msg.what == POST_SINGLE_FINISH) {
                result.mTask.finish(result.mData[0], result.mData[1]);
            } else if (msg.what == POST_ALL_FINISH) {
                result.mTask.allFinish();
            }
        }
    }

    private static class AsyncResult<Data> {
        final AsyncListTask mTask;
        final Data[] mData;

        AsyncResult(AsyncListTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }
}
