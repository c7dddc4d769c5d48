/*
 * Centered confirmation dialog showing a message with confirm and cancel buttons, using the
 * default AlertDialog theme. onCreate inflates the layout, sets the message and wires both buttons
 * to one shared listener. It then measures the content at three quarters of the screen width to
 * size the window. Either button dismisses the dialog; only the confirm button invokes
 * OnConfirmListener.
 */
package com.nd.cloud.base.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 实现功能：
 * 1、确认对话框。
 */
public class ConfirmDialog extends AlertDialog {
    private TextView mTvContent;
    private Button mBtnOK;
    private Button mBtnCancel;

    private String mTip;

    private OnConfirmListener mOnConfirmListener;

    public ConfirmDialog(Context context, String tip, OnConfirmListener onConfirmListener) {
        super(context);
        mTip = tip;
        mOnConfirmListener = onConfirmListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_confim, null);
        mTvContent = (TextView) v.findViewById(R.id.tv_content);
        mBtnOK = (Button) v.findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel);

        // The dialog is three quarters of the screen width: 1080 pixels gives 810.
        width = width * 3 / 4;
        mTvContent.setText(mTip);
        mBtnOK.setOnClickListener(mClickListener);
        mBtnCancel.setOnClickListener(mClickListener);

        // A height spec of 0 means UNSPECIFIED, so the content is measured at its natural height
        // with no cap, and the window takes exactly that height.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = width;
            lp.height = v.getMeasuredHeight();

            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(v);
    }

    /**
     * Shared by both buttons. As a field initializer it already exists when onCreate attaches it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, then the callback fires only for the confirm id;
            // cancel triggers no callback.
            dismiss();

            if (v.getId() == R.id.btn_confirm) {
                if (null != mOnConfirmListener) {
                    mOnConfirmListener.onConfirm();
                }
            }
        }
    };

    public interface OnConfirmListener {
        void onConfirm();
    }
}
