/*
 * Bottom sheet offering two labelled actions plus a cancel button, built with the co_base_dialog
 * style. The constructor stores the labels and listener. onCreate inflates the sheet, binds the
 * labels and measures the content against the screen, then docks the window at the bottom before
 * setting the content. onClick is the one click handler for all three buttons: it always
 * dismisses, then reports ACTION_FIRST or ACTION_SECOND for the two action buttons, while cancel
 * reports nothing.
 */
package com.nd.cloud.base.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 实现功能：
 * 1、底部弹出两个选项的弹出框。
 */
public class Action3Dialog extends AlertDialog implements View.OnClickListener {
    /**
     * Codes passed to OnActionListener.onAction: 1 for the view with id btn1, 2 for btn2.
     */
    public static final int ACTION_FIRST = 1;
    public static final int ACTION_SECOND = 2;

    private final String mAction1Text;
    private final String mAction2Text;

    private final OnActionListener mOnActionListener;

    /**
     * The labels are final and only applied in onCreate. A null listener is allowed; action clicks
     * then only dismiss.
     */
    public Action3Dialog(Context context, String action1Text, String action2Text, OnActionListener onActionListener) {
        super(context, R.style.co_base_dialog);
        mAction1Text = action1Text;
        mAction2Text = action2Text;
        mOnActionListener = onActionListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_action_sheet3, null);
        v.setMinimumWidth(width);
        TextView tvCancel = (TextView) v.findViewById(R.id.btn_cancel);
        TextView tvAction1 = (TextView) v.findViewById(R.id.btn1);
        TextView tvAction2 = (TextView) v.findViewById(R.id.btn2);

        tvCancel.setOnClickListener(this);
        tvAction1.setOnClickListener(this);
        tvAction2.setOnClickListener(this);

        tvAction1.setText(mAction1Text);
        tvAction2.setText(mAction2Text);

        // The content is measured at exactly the screen width and at most three quarters of the
        // screen height, so its measured height can size the window before it is attached. On a
        // 1920-pixel-tall screen the cap is 1440.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height * 3 / 4, View.MeasureSpec.AT_MOST));
        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            // The window takes the content's natural height unless that exceeds the cap: 900
            // measured gives 900, and 1600 gives 1440.
            lp.height = Math.min(height * 3 / 4, v.getMeasuredHeight());
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so the listener runs while the sheet is already
        // closing.
        dismiss();

        int id = v.getId();
        if (id == R.id.btn1) {
            if (null != mOnActionListener) {
                mOnActionListener.onAction(ACTION_FIRST);
            }
        } else if (id == R.id.btn2) {
            if (null != mOnActionListener) {
                mOnActionListener.onAction(ACTION_SECOND);
            }
        }
    }

    public interface OnActionListener {
        void onAction(int action);
    }
}
