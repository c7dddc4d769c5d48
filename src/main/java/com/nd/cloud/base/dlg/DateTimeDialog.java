/*
 * Bottom-docked date-and-time picker with a title, a DateTimeView and cancel and confirm buttons.
 * The dialog registers itself as the view's listener and caches each reported year, month, day,
 * hour and minute. Confirm hands those cached values to the caller's listener, while cancel hands
 * nothing, and both dismiss. A year range stored by setYearRange before creation is forwarded to
 * the view in onCreate, but only when it is valid.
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
import com.nd.cloud.base.view.datetime.DateTimeView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 实现功能：
 * 1、选择日期时间对话框。
 */
public class DateTimeDialog extends AlertDialog
        implements View.OnClickListener, DateTimeView.OnDateTimeSelectedListener {
    private DateTimeView.OnDateTimeSelectedListener mOnDateTimeSelectListener;
    private String mTitle;
    /**
     * Both bounds default to 0, which fails the check in onCreate, so the DateTimeView keeps its
     * own range.
     */
    private int mBeginYear;
    private int mEndYear;

    /**
     * Last values reported by the DateTimeView. If it has not reported before confirm, all five
     * are still 0.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    private int mSelectHour;
    private int mSelectMinute;

    public DateTimeDialog(Context context, String title, DateTimeView.OnDateTimeSelectedListener onDateTimeSelectListener) {
        super(context, R.style.co_base_dialog);
        mTitle = title;
        mOnDateTimeSelectListener = onDateTimeSelectListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only read in onCreate, so the call must come before the dialog is first shown.
     */
    public void setYearRange(int beginYear, int endYear) {
        mBeginYear = beginYear;
        mEndYear = endYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_datetime, null);
        v.setMinimumWidth(width);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        DateTimeView dtDateTime = (DateTimeView) v.findViewById(R.id.dt_datetime);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvTitle.setText(mTitle);
        dtDateTime.setOnTimeSelectedListener(this);
        // Applied only when the start is positive and strictly below the end: 1990 to 2050 is
        // used, while 2050 to 1990 or 0 to 2050 is skipped.
        if (mBeginYear > 0 && mBeginYear < mEndYear) {
            dtDateTime.setYearRange(mBeginYear, mEndYear);
        }

        // Full-width measure with the height capped at three quarters of the screen. The window
        // takes the smaller of the measured height and the cap, e.g. 1440 on a 1920-pixel-tall
        // screen.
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
        // Cancel discards the cached selection and reports nothing.
        if (id == R.id.btn_cancel) {

        } else if (id == R.id.btn_confirm) {
            if (null != mOnDateTimeSelectListener) {
                mOnDateTimeSelectListener.onDateTimeSelected(
                        mSelectYear, mSelectMonth, mSelectDay, mSelectHour, mSelectMinute);
            }
        }
        // Every button ends here, after any callback, so the listener sees the dialog still
        // showing.
        dismiss();
    }

    @Override
    public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        mSelectHour = hour;
        mSelectMinute = minute;
    }
}
