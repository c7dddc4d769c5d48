package com.nd.schoollife.ui.common.base;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.schoollife.ui.common.base.callback.LoadingView2;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * A forum task: its work (doInBackground, by the request code) runs off the UI thread, a loading
 * view shows meanwhile, and the result goes to the listener with the code and the call style.
 */
public abstract class AsyncTaskBase extends AsyncTask<String, Object, Object> {

    protected Context context;
    protected int code;
    protected CallStyle callStyle;
    protected PostExecuteListener postExeListener;
    protected LoadingView2 loadingView;

    public AsyncTaskBase(Context context, int code, CallStyle callStyle, PostExecuteListener postExeListener) {
        this(context, null, code, callStyle, postExeListener);
    }

    public AsyncTaskBase(Context context, LoadingView2 loadingView, int code, CallStyle callStyle,
                         PostExecuteListener postExeListener) {
        this.context = context;
        this.loadingView = loadingView;
        this.code = code;
        this.callStyle = callStyle;
        this.postExeListener = postExeListener;
    }

    /** starts the task with these parameters, beside the other tasks */
    public void executeTask(String[] params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    /** starts the task with these parameters */
    public void runOperation(String... params) {
        executeTask(params);
    }

    @Override
    protected void onPreExecute() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (loadingView != null) {
            loadingView.dismissLoading();
        }
        if (postExeListener != null) {
            postExeListener.processOnPostExecute(code, callStyle, result);
        }
    }
}
