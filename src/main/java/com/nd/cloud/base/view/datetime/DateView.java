package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.view.wheel.OnWheelChangedListener;
import com.nd.cloud.base.view.wheel.WheelView;

import java.util.Calendar;

/**
 * Three-wheel year/month/day picker, the date part of {@link DateTimeView}: year = begin year +
 * index, month 0-based, day = index + 1; the day wheel follows the length of the chosen month.
 */
public class DateView extends LinearLayout implements OnWheelChangedListener {
    private int mBeginYear;
    private int mYearCount;
    private final Calendar mCalendar = Calendar.getInstance();
    private final WheelView mWvYear;
    private final WheelView mWvMonth;
    private final WheelView mWvDay;
    private OnDateSelectListener mOnDateSelectListener;

    public interface OnDateSelectListener {
        /** @param month 0 based */
        void onDateSelected(int year, int month, int day);
    }

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        mWvYear = addWheel();
        mWvMonth = addWheel();
        mWvDay = addWheel();
        configWheelView();
    }

    private WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setYearRange(int begin, int end) {
        mBeginYear = begin;
        mYearCount = end - begin + 1;
        configWheelView();
    }

    private void configWheelView() {
        int year = mCalendar.get(Calendar.YEAR);
        mWvYear.removeChangingListener(this);
        mWvMonth.removeChangingListener(this);
        mWvDay.removeChangingListener(this);
        config(mWvYear, new WheelNumberAdapter(getContext(), mBeginYear, mYearCount), year - mBeginYear);
        config(mWvMonth, new WheelNumberAdapter(getContext(), 1, 12), mCalendar.get(Calendar.MONTH));
        config(mWvDay, new WheelNumberAdapter(getContext(), 1, mCalendar.getActualMaximum(Calendar.DATE)), mCalendar.get(Calendar.DATE) - 1);
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
        mWvDay.addChangingListener(this);
    }

    private void config(WheelView wheel, WheelNumberAdapter adapter, int current) {
        wheel.setViewAdapter(adapter);
        wheel.setTextColor(new int[]{getResources().getColor(R.color.co_base_wheel_current),
                getResources().getColor(R.color.co_base_wheel_second),
                getResources().getColor(R.color.co_base_wheel_third)});
        wheel.setTextSize(20, 14);
        wheel.setCurrentItem(current);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        mCalendar.set(Calendar.MONTH, mWvMonth.getCurrentItem());
        int days = mCalendar.getActualMaximum(Calendar.DATE);
        if (wheel == mWvYear || wheel == mWvMonth) {
            mWvDay.setViewAdapter(new WheelNumberAdapter(getContext(), 1, days));
            if (mWvDay.getCurrentItem() >= days) {
                mWvDay.setCurrentItem(days - 1);
            }
        }
        mCalendar.set(Calendar.DATE, mWvDay.getCurrentItem() + 1);
        if (null != mOnDateSelectListener) {
            mOnDateSelectListener.onDateSelected(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
        }
    }

    /** The listener hears the date shown now, then each date chosen. */
    public void setOnDateSelectedListener(OnDateSelectListener listener) {
        mOnDateSelectListener = listener;
        if (null != listener) {
            onChanged(null, -1, -1);
        }
    }
}
