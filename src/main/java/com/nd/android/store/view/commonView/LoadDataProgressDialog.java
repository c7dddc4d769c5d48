/*
 * Tracks two independent loading indicators for one Activity, each with its own dialog and nesting
 * counter: a plain one that the back key can close and a blocking one that cannot be cancelled. A
 * lock call raises the counter and shows a fresh dialog; an unlock call lowers it and dismisses
 * the dialog only when it reaches zero.
 */
package com.nd.android.store.view.commonView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {
    private Activity mActivity;

    private ProgressDialog mBlockProgressDialog;
    private ProgressDialog mProgressDialog;

    /**
     * Counts outstanding non-blocking lockLoadData calls; the back-key listener also lowers it
     * when the user closes the dialog.
     */
    private int mDataLoadLock = 0;
    private int mDataLoadLock_Block = 0;

    public LoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Any existing dialog of the same kind is dismissed and replaced, so at most one of each kind
     * is tracked even when locks are nested. Nothing is shown once the Activity is finishing,
     * although the caller has already raised its counter.
     */
    protected void showProgress(String message, boolean isBlock) {
        Activity activity = mActivity;
        if (activity.isFinishing()) {
            return;
        }

        if (isBlock) {
            if (mBlockProgressDialog != null && !activity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }

            mBlockProgressDialog = new ProgressDialog(activity);
            mBlockProgressDialog.setMessage(message);
            mBlockProgressDialog.setIndeterminate(true);
            mBlockProgressDialog.setCancelable(false);
            mBlockProgressDialog.show();
        } else {
            if (mProgressDialog != null && !activity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(message);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The listener returns false, so after the counter is lowered the key event
                    // still reaches the dialog's default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        mDataLoadLock--;
                        dialog.dismiss();
                    }
                    return false;
                }
            });

            try {
                mProgressDialog.show();
            } catch (Exception e) {}
        }
    }

    /**
     * Resets the matching counter to zero whatever its value, so one call ends all nested locks of
     * that kind.
     */
    public void dismissProgress(boolean isBlock) {
        if (isBlock) {
            mDataLoadLock_Block = 0;
            if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
        } else {
            mDataLoadLock = 0;
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    public void lockLoadData(String message) {
        // A counter left below zero, for example by back presses, is reset so the next lock counts
        // from one.
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        mDataLoadLock++;

        showProgress(message, false);
    }

    public void lockLoadData_Block(String message) {
        if (mDataLoadLock_Block < 0) {
            mDataLoadLock_Block = 0;
        }
        mDataLoadLock_Block++;

        showProgress(message, true);
    }

    protected boolean isLockLoadData() {
        return (mDataLoadLock > 0);
    }

    public void unLockLoadData() {
        // Example: two lockLoadData calls raise the count to 2; the first unlock leaves 1 with the
        // dialog still showing, the second reaches 0 and dismisses it. When the count is already
        // zero or less, the dialog is dismissed at once.
        if (mDataLoadLock > 0) {
            mDataLoadLock--;
            if (mDataLoadLock == 0) {
                dismissProgress(false);
            }
        } else {
            dismissProgress(false);
        }
    }

    public void unLockLoadData_Block() {
        if (mDataLoadLock_Block > 0) {
            mDataLoadLock_Block--;
            if (mDataLoadLock_Block == 0) {
                dismissProgress(true);
            }
        } else {
            dismissProgress(true);
        }
    }
}
