/*
 * A single shared loading indicator, created lazily, that holds at most one AlertDialog at a time.
 * showLoading builds a non-cancelable dialog only when none is showing. It then applies the
 * loading layout, an optional non-focusable flag and a dim amount, and starts an animation on the
 * loading image. The dialog reference is cleared by disLoading, which also runs when that
 * animation ends, or when the dialog's decor view detaches from its window.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nd.app.factory.tbdx.R;

public class LoadingDialog {

    private static LoadingDialog mLoadingView = null;
    /**
     * The current loading dialog, or null when none is held.
     */
    private AlertDialog mLoadingDialog;

    private LoadingDialog() {

    }

    public static LoadingDialog getInstance() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingDialog();
        }
        return mLoadingView;
    }

    public void showLoading(Context context) {
        // Defaults: the dialog stays focusable and the background is dimmed.
        showLoading(context, false, true);
    }

    /**
     * 显示加载框
     *
     * @param notFocusable 当Loading弹出后，是否可操作
     * @param isDark       是否背景变暗
     */
    public void showLoading(Context context, boolean notFocusable, boolean isDark) {
        // While a dialog is showing, further calls do nothing.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
            Window window = mLoadingDialog.getWindow();
            // Captured so the detach listener clears the field only if it still refers to this
            // dialog and not to a newer one.
            final AlertDialog dialog = mLoadingDialog;
            window.getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Once its window is removed, the dialog and its Context are no longer held.
                    if (mLoadingDialog == dialog) {
                        mLoadingDialog = null;
                    }
                }
            });
            window.setContentView(R.layout.erp_com_dialog_loading);

            // The window stops taking input focus.
            if (notFocusable) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            if (isDark) {
                // 0.3 dims the content behind the dialog; 0.0 leaves it undimmed.
                lp.dimAmount = 0.3f;
            } else {
                lp.dimAmount = 0.0f;
            }
            window.setAttributes(lp);

            final Animation ani = AnimationUtils
                    .loadAnimation(context, R.anim.erp_com_common_loading);
            final View imageView = window.findViewById(R.id.iv_loading);
            // Posting defers the start until the view's message queue runs it.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.startAnimation(ani);
                }
            });

            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, the dialog is closed and its reference cleared.
                    disLoading();
                }
            });
        }
    }

    public void disLoading() {
        // Does nothing when no dialog is held.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }
}
