/*
 * Bottom-docked date picker with a title, a DateView and cancel and confirm buttons. The dialog
 * registers itself as the DateView's selection listener and caches each reported year, month and
 * day. Confirm passes the cached values to the caller's listener, cancel passes nothing, and both
 * dismiss. An optional year range stored by setYearRange is forwarded to the DateView in onCreate.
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
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 实现功能：
 * 1、选择日期对话框。
 */
public class DateDialog extends AlertDialog
        implements View.OnClickListener, DateView.OnDateSelectListener {
    private DateView.OnDateSelectListener mOnDateSelectListener;
    private String mTitle;
    /**
     * Both bounds default to 0, which fails the check in onCreate, so the DateView keeps its own
     * range.
     */
    private int mBeginYear;
    private int mEndYear;

    /**
     * Last date reported by the DateView. If it has not reported before confirm, these are still
     * 0.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;

    public DateDialog(Context context, String title, DateView.OnDateSelectListener onDateSelectListener) {
        super(context, R.style.co_base_dialog);
        mTitle = title;
        mOnDateSelectListener = onDateSelectListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The values are only read in onCreate, so this must be called before the dialog is first
     * shown to take effect.
     */
    public void setYearRange(int beginYear, int endYear) {
        mBeginYear = beginYear;
        mEndYear = endYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_date, null);
        v.setMinimumWidth(width);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        DateView dtDate = (DateView) v.findViewById(R.id.dv_date);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvTitle.setText(mTitle);
        dtDate.setOnDateSelectedListener(this);
        // The range is applied only when the start is positive and strictly below the end. For
        // example, 2000 to 2030 is applied, while 2030 to 2030 or 0 to 2030 is ignored.
        if (mBeginYear > 0 && mBeginYear < mEndYear) {
            dtDate.setYearRange(mBeginYear, mEndYear);
        }

        // Measured at exact screen width with the height capped at three quarters of the screen.
        // The window height is the smaller of the measured height and that cap.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height * 3 / 4, View.MeasureSpec.AT_MOST));
        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = Math.min(height * 3 / 4, v.getMeasuredHeight());
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {

        } else if (id == R.id.btn_confirm) {
            if (null != mOnDateSelectListener) {
                mOnDateSelectListener.onDateSelected(mSelectYear, mSelectMonth, mSelectDay);
            }
        }
        // Dismissal follows the callback, so the listener runs while the dialog is still showing;
        // cancel only reaches this line.
        dismiss();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
    }
}
