/*
 * Base for background jobs that show a progress indicator while running and report the outcome
 * afterwards. onPreExecute shows either the attached IProgressDialogIteration or the built-in
 * ProgressDialog, and dismiss() closes the same one, so progressDialogIteration should be set
 * before execute(). Subclasses compute an Integer result in the background: 0 leads to doSuccess,
 * any other value to doFail, and a cancelled task gets neither.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 异步执行带对话框的基类
 */
abstract class ProgressTask extends AsyncTask<Void, Integer, Integer> {
    protected Context mContext;
    protected ProgressDialog mPd;
    /**
     * Subclasses may fill this during the job; when it is non-empty, it is shown instead of the
     * result's string resource.
     */
    protected StringBuilder mErrorMsg;
    private boolean mIsCanCancel = true;
    protected IProgressDialogIteration progressDialogIteration;

    /**
     * @param context 上下文
     * @param resId   描述
     */
    public ProgressTask(Context context, int resId) {
        mContext = context;
        mPd = new ProgressDialog(mContext);
        mPd.setCancelable(false);
        // The dialog cannot be cancelled on its own, so this listener consumes search and back
        // itself. Back cancels the task only while mIsCanCancel is true; with cancelling turned
        // off, back does nothing.
        mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consumed = false;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_SEARCH:
                        consumed = true;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        consumed = true;
                        if (mIsCanCancel) {
                            cancelTask();
                        }
                        break;
                }
                return consumed;
            }
        });
        mPd.setMessage(mContext.getResources().getString(resId));
        mErrorMsg = new StringBuilder();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setIsCanCancel(boolean isCanCancel) {
        mIsCanCancel = isCanCancel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialogIteration != null) {
            progressDialogIteration.onShow();
        } else {
            mPd.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(final Integer result) {
        // Any exception from dismissing or from the subclass callbacks is printed and swallowed.
        try {
            super.onPostExecute(result);
            // A task cancelled through cancelTask has already closed its indicator, so it neither
            // dismisses again nor reports a result here.
            if (!isCancelled()) {
                dismiss();
                if (result == 0) {
                    doSuccess();
                } else {
                    doFail(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 失败的处理
     */
    protected void doFail(int result) {
        // With no message collected, the non-zero result itself is used as a string resource id.
        // An id that cannot be resolved is caught in showToast, and no toast appears.
        if (mErrorMsg.length() <= 0) {
            showToast(mContext, result);
        } else {
            showToast(mContext, mErrorMsg.toString());
        }
    }

    /**
     * 响应成功
     */
    protected abstract void doSuccess();

    private void cancelTask() {
        // cancel(true) may interrupt the background work. The indicator is closed here because the
        // post-execute path skips cancelled tasks.
        cancel(true);
        dismiss();
    }

    private void dismiss() {
        if (progressDialogIteration != null) {
            progressDialogIteration.onDismiss();
        } else {
            if (mPd != null && mPd.isShowing()) {
                mPd.dismiss();
            }
        }
    }

    public void showToast(Context context, int strId) {
        try {
            Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(final Context context, final String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public interface IProgressDialogIteration {
        void onShow();

        void onDismiss();
    }
}
