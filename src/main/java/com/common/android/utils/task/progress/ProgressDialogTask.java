package com.common.android.utils.task.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task that shows a progress dialog with a message while it runs; its work returns
 * a result code: 0 calls onSuccess, any other code onFailure with it.
 */
public abstract class ProgressDialogTask extends AsyncTask<Object, Object, Object> {
    protected Context context;
    private final int mMessageId;
    private ProgressDialog mDialog;

    public ProgressDialogTask(Context context, int messageId) {
        this.context = context;
        mMessageId = messageId;
    }

    protected abstract void onSuccess();

    protected abstract void onFailure(int errorCode);

    @Override
    protected void onPreExecute() {
        mDialog = ProgressDialog.show(context, null, context.getString(mMessageId), true, false);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        int code = result instanceof Integer ? (Integer) result : -1;
        if (code == 0) {
            onSuccess();
        } else {
            onFailure(code);
        }
    }
}
