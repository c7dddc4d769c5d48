package com.nd.module_popup.widget.dialog.special;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 专项对话框的倒计时视图：显示剩余秒数，计时结束时回调 {@link OnCountdownFinish}
 */
public class CountdownView extends TextView {
    private static final int TICK = 1000;

    private OnCountdownFinish mOnCountdownFinish;
    private int mRemaining;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining -= TICK;
            if (mRemaining <= 0) {
                setText("0");
                if (mOnCountdownFinish != null) {
                    mOnCountdownFinish.onFinish();
                }
            } else {
                showRemaining();
                postDelayed(this, TICK);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownFinish(OnCountdownFinish listener) {
        this.mOnCountdownFinish = listener;
    }

    /**
     * 开始倒计时，duration 为毫秒
     */
    public void startCountdown(int duration) {
        removeCallbacks(mTick);
        mRemaining = duration;
        showRemaining();
        postDelayed(mTick, TICK);
    }

    private void showRemaining() {
        setText(String.valueOf((mRemaining + TICK - 1) / TICK));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }

    public interface OnCountdownFinish {
        void onFinish();
    }
}
