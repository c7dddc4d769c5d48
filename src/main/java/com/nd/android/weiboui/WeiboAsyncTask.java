/*
 * Base for background tasks. It records the start time in onPreExecute so subclasses can log slow
 * calls. Only the wait-hint constructors create a progress dialog; it shows before the work and is
 * dismissed after. That dialog ignores the search key, and handles back by cancelling the task
 * only when cancelable is set.
 */
package com.nd.android.weiboui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.smartcan.frame.exception.DaoException;

public abstract class WeiboAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    protected Context context;
    /**
     * Stays 0 unless the maxId constructor is used; isDefaultMaxId tests for Long.MAX_VALUE, not
     * for 0.
     */
    protected long maxId;
    protected String waitHint;
    protected ProgressDialog progressDialog;
    protected DaoException lastException;
    protected StringBuilder messageBuilder = null;
    protected int maxLength = 20;
    protected long startTime;
    /**
     * Off by default, so back is consumed without cancelling; subclasses set it to true to let
     * back cancel.
     */
    protected boolean cancelable = false;

    public WeiboAsyncTask(Context ctx) {
        context = ctx;
    }

    public WeiboAsyncTask(Context ctx, long maxId) {
        context = ctx;
        this.maxId = maxId;
    }

    public WeiboAsyncTask(Context ctx, String waitHintStr) {
        context = ctx;
        this.waitHint = waitHintStr;
        progressDialog = new ProgressDialog(ctx);
        // Not cancelable, so back does not close the dialog by itself; the key listener below
        // decides.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_SEARCH:
                        result = true;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        result = true;
                        if (cancelable) {
                            // cancel(true) may interrupt the worker thread; the dialog is then
                            // closed directly, since onPostExecute will not run for a cancelled
                            // task.
                            WeiboAsyncTask.this.cancel(true);
                            dismissDialog();
                        }
                        break;
                }
                return result;
            }
        });
        progressDialog.setMessage(waitHint);
    }

    public WeiboAsyncTask(Context ctx, int waitHintResId) {
        this(ctx, ctx.getString(waitHintResId));
    }

    /**
     * Subclasses that override this without calling super leave the dialog showing.
     */
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread before doInBackground, so startTime marks the start of the work.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = SdkTimeLog.getCurrentTime();
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    protected boolean isDefaultMaxId() {
        return maxId == Long.MAX_VALUE;
    }

    /**
     * Uses the platform's shared parallel pool, not AsyncTask's serial default executor.
     */
    public static <Params, Progress, Result> void executeOnPool(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
