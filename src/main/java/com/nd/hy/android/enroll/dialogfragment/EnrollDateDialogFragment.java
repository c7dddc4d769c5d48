/*
 * Lets the user pick a date, starting from an optional ISO time string and reporting the choice
 * back as an ISO string. setmValue must be called before the view is built. afterCreate finds the
 * picker and buttons, wires the buttons, and then moves the picker to the stored date. Cancel
 * dismisses without a callback. Confirm builds a year-month-day string, converts it through
 * TimeUtil to a Date and then to an ISO string, passes it to the listener, and dismisses.
 */
package com.nd.hy.android.enroll.dialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.base.BaseEnrollDialogFragment;
import com.nd.hy.android.enroll.utils.TimeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框
 *
 */

public class EnrollDateDialogFragment extends BaseEnrollDialogFragment {

    private DatePicker mDatePicker;

    private OnDateChangeListener onDateChangeListener;

    private TextView mCannelBtn, mMakesureBtn;

    /**
     * Holds the ISO string for the initial date; null leaves the picker on its default date.
     */
    private String mValue;

    public static final String TAG = EnrollDateDialogFragment.class.getSimpleName();

    public interface OnDateChangeListener {
        public void OnDateChange(String value);
    }

    public EnrollDateDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_dialog_date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so it replaces the base class's CommonsDialog theme; the
        // dialog has not been created yet, so the new theme applies.
        setStyle(0, R.style.EleDateDialogTheme);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }

    /**
     * @param value 设置当前选定日期
     */
    public void setmValue(String value) {
        mValue = value;
    }

    private void initView() {
        mDatePicker = (DatePicker) mRootView.findViewById(R.id.e_enrll_date_pick);
        mCannelBtn = (TextView) mRootView.findViewById(R.id.enroll_left_button);
        mMakesureBtn = (TextView) mRootView.findViewById(R.id.enroll_right_button);
    }

    private void initListener() {

        mCannelBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMakesureBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, so 1 is added: month index 0 becomes "1".
                // Month and day are not zero-padded.
                String timeStr =
                        mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1) + "-" + mDatePicker.getDayOfMonth();
                Date date = TimeUtil.simpToDate(timeStr);
                timeStr = TimeUtil.timeToIsoStr(date);

                // The listener is optional. Without one, confirming only dismisses the dialog.
                if (onDateChangeListener != null) {
                    onDateChangeListener.OnDateChange(timeStr);
                }
                dismiss();
            }
        });
    }

    private void setView() {

        // Calendar.MONTH is zero-based like DatePicker.init, so the value is passed through
        // unchanged. The null listener means no callback fires while the user scrolls.
        if (mValue != null) {
            Date date = TimeUtil.isoToDate(mValue);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date.getTime());
            mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        }
    }
}
