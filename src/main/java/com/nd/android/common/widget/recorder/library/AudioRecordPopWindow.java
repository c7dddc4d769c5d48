package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The box shown in the middle of the screen while a recording is made: the recording's time, its
 * volume as a bar, and whether a release sends or cancels it.
 */
public class AudioRecordPopWindow extends PopupWindow {
    private final TextView mTime;
    private final ProgressBar mVolume;
    private final TextView mHint;

    public AudioRecordPopWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        content.addView(mTime);
        mVolume = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mVolume.setMax(100);
        content.addView(mVolume, new LinearLayout.LayoutParams(padding * 8, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHint = new TextView(context);
        mHint.setTextColor(Color.WHITE);
        content.addView(mHint);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
    }

    public void show(View anchor) {
        if (!isShowing() && anchor.getWindowToken() != null) {
            showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    public void setVolume(double volumePercent) {
        mVolume.setProgress((int) Math.round(volumePercent * 100));
    }

    public void setTime(long seconds) {
        mTime.setText(String.format(java.util.Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
    }

    public void setCancelling(boolean cancelling) {
        mHint.setText(cancelling ? "\u2715" : "\u25CF");
        mHint.setTextColor(cancelling ? Color.RED : Color.WHITE);
    }

    /** Closes the box if it is shown. */
    public void patchDismiss() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException e) {
                // its window is gone already
            }
        }
    }
}
