package com.nd.module_popup.widget.dialog.toast_modal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.module_popup.widget.dialog.NDAbstractDialog;

/**
 * 模态的提示框：显示后经过设定的时长（毫秒）自动关闭；时长不大于 0 时不自动关闭，点击外部关闭
 */
public class NDToastModalDialog extends NDAbstractDialog {
    private int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public NDToastModalDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void setupViews() {
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void show() {
        super.show();
        mHandler.removeCallbacks(mDismissTask);
        if (mDuration > 0) {
            mHandler.postDelayed(mDismissTask, mDuration);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        mHandler.removeCallbacks(mDismissTask);
        super.onDetachedFromWindow();
    }

    @Nullable
    @Override
    protected String getAccessibilityText() {
        return null;
    }
}
