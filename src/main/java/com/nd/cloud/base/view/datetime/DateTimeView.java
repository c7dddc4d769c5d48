/*
 * Provides a five-wheel picker for year, month, day, hour and minute, keeps the selection in
 * mCalendar and reports it to an OnDateTimeSelectedListener. init inflates the layout.
 * configWheelView then gives each wheel a number adapter and a starting position taken from
 * mCalendar; it detaches this view as change listener during that setup and attaches it again
 * afterwards. Each wheel change runs onChanged, which rebuilds mCalendar from all five positions,
 * resizes the day wheel when year or month changed, and passes the result to the listener.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.view.wheel.OnWheelChangedListener;
import com.nd.cloud.base.view.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class DateTimeView extends FrameLayout implements OnWheelChangedListener {

    /**
     * First year on the year wheel: index i stands for year mBeginYear + i.
     */
    private int mBeginYear;
    /**
     * Number of years on the wheel. The constructors default to the current year minus 65 through
     * the current year plus 9, 75 years in all.
     */
    private int mYearCount;
    /**
     * Shared selection state. onChanged writes into it and the config methods read their starting
     * positions from it, so a reconfigure keeps the last chosen month, day, hour and minute.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;
    private OnDateTimeSelectedListener mOnDateTimeSelectedListener;

    public DateTimeView(Context context) {
        super(context);
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        init(context);

        if (Boolean.FALSE) {
            Hack.class.toString();
        }
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        init(context);
    }

    public DateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBeginYear = mCalendar.get(Calendar.YEAR) - 65;
        mYearCount = 75;
        init(context);
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.co_base_view_choice_datetime, this, true);

        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);

        configWheelView();
    }

    void addChangingListener() {
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
        mWvDay.addChangingListener(this);
        mWvHour.addChangingListener(this);
        mWvMinute.addChangingListener(this);
    }

    void removeChangingListener() {
        mWvYear.removeChangingListener(this);
        mWvMonth.removeChangingListener(this);
        mWvDay.removeChangingListener(this);
        mWvHour.removeChangingListener(this);
        mWvMinute.removeChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        Calendar calendar = mCalendar;

        // Setting day 1 first stops the YEAR and MONTH changes from rolling over. Going from the
        // 31st into a 30-day month would otherwise push the date into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, mWvMonth.getCurrentItem());
        // The wheel's day is clamped to the month's length: the day wheel at 31 in a leap-year
        // February gives 29.
        calendar.set(Calendar.DATE, Math.min(mWvDay.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DATE)));
        calendar.set(Calendar.HOUR_OF_DAY, mWvHour.getCurrentItem());
        calendar.set(Calendar.MINUTE, mWvMinute.getCurrentItem());
        calendar.set(Calendar.SECOND, 0);

        // Only year and month change the month's length, so only they rebuild the day wheel for
        // days 1 to the last day and pull a day index that is too large back to the last day.
        if (wheel == mWvYear || wheel == mWvMonth) {
            WheelNumberAdapter numberAdapter = new WheelNumberAdapter(getContext(), 1, calendar.getActualMaximum(Calendar.DATE));
            mWvDay.setViewAdapter(numberAdapter);
            if (mWvDay.getCurrentItem() >= calendar.getActualMaximum(Calendar.DATE)) {
                mWvDay.setCurrentItem(calendar.getActualMaximum(Calendar.DATE) - 1);
            }
        }

        // Values come from mCalendar after clamping: month is 0-based, and date is the day of
        // month.
        if (null != mOnDateTimeSelectedListener) {
            mOnDateTimeSelectedListener.onDateTimeSelected(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        }
    }

    void configWheelView() {

        // Listeners are removed while adapters and positions are reset, so setup does not fire
        // onChanged once for each wheel.
        removeChangingListener();

        configYearView();
        configMonthView();
        configDayView();
        configHourView();
        configMinuteView();

        addChangingListener();
    }

    public void setYearRange(int begin, int end) {
        mBeginYear = begin;
        // The range is inclusive: setYearRange(2000, 2010) gives 11 years. All wheels are then
        // rebuilt.
        mYearCount = end - begin + 1;

        configWheelView();
    }

    void configYearView() {
        WheelView wvYear = mWvYear;
        WheelNumberAdapter wheelNumberAdapter = new WheelNumberAdapter(getContext(), mBeginYear, mYearCount);
        wvYear.setViewAdapter(wheelNumberAdapter);
        wvYear.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wvYear.setTextColor(new int[]{getColor(R.color.co_base_wheel_current),
                getColor(R.color.co_base_wheel_second),
                getColor(R.color.co_base_wheel_third)});
        wvYear.setTextSize(20, 14);

        wvYear.setCurrentItem(BaseUtil.yearDiffNow(mBeginYear));
    }

    void configMonthView() {
        WheelView wvMonth = mWvMonth;
        WheelNumberAdapter wheelNumberAdapter = new WheelNumberAdapter(getContext(), 1, 12);
        wvMonth.setViewAdapter(wheelNumberAdapter);
        wvMonth.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wvMonth.setTextColor(new int[]{getColor(R.color.co_base_wheel_current),
                getColor(R.color.co_base_wheel_second),
                getColor(R.color.co_base_wheel_third)});
        wvMonth.setTextSize(20, 14);

        // The month index equals Calendar.MONTH, so January is index 0.
        wvMonth.setCurrentItem(mCalendar.get(Calendar.MONTH));
    }

    void configDayView() {
        WheelView wvDay = mWvDay;
        // The day wheel starts with the length of mCalendar's current month.
        WheelNumberAdapter wheelNumberAdapter = new WheelNumberAdapter(getContext(), 1, mCalendar.getActualMaximum(Calendar.DATE));
        wvDay.setViewAdapter(wheelNumberAdapter);
        wvDay.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wvDay.setTextColor(new int[]{getColor(R.color.co_base_wheel_current),
                getColor(R.color.co_base_wheel_second),
                getColor(R.color.co_base_wheel_third)});
        wvDay.setTextSize(20, 14);

        // Day of month d sits at index d - 1.
        wvDay.setCurrentItem(mCalendar.get(Calendar.DATE) - 1);
    }

    void configHourView() {
        WheelView wvHour = mWvHour;
        WheelNumberAdapter wheelNumberAdapter = new WheelNumberAdapter(getContext(), 0, 24);
        wvHour.setViewAdapter(wheelNumberAdapter);
        wvHour.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wvHour.setTextColor(new int[]{getColor(R.color.co_base_wheel_current),
                getColor(R.color.co_base_wheel_second),
                getColor(R.color.co_base_wheel_third)});
        wvHour.setTextSize(20, 14);
        // The hour wheel starts at 0, so the index equals HOUR_OF_DAY.
        wvHour.setCurrentItem(mCalendar.get(Calendar.HOUR_OF_DAY));
    }

    void configMinuteView() {
        WheelView wvMinute = mWvMinute;
        WheelNumberAdapter wheelNumberAdapter = new WheelNumberAdapter(getContext(), 0, 60);
        wvMinute.setViewAdapter(wheelNumberAdapter);
        wvMinute.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        wvMinute.setTextColor(new int[]{getColor(R.color.co_base_wheel_current),
                getColor(R.color.co_base_wheel_second),
                getColor(R.color.co_base_wheel_third)});
        wvMinute.setTextSize(20, 14);

        // The minute wheel starts at 0, so the index equals the minute.
        wvMinute.setCurrentItem(mCalendar.get(Calendar.MINUTE));
    }

    public void setCurrentDateTime(int year, int month, int date, int hour, int minute) {
        // Arguments are turned into wheel indexes: year minus mBeginYear, the 0-based month as it
        // is, date minus 1, and hour and minute as they are.
        mWvYear.setCurrentItem(year - mBeginYear);
        mWvMonth.setCurrentItem(month);
        mWvDay.setCurrentItem(date - 1);
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
    }

    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * A non-null listener is called at once with the current selection. Passing null as the wheel
     * skips the day-wheel rebuild.
     */
    public void setOnTimeSelectedListener(OnDateTimeSelectedListener listener) {
        mOnDateTimeSelectedListener = listener;

        if (null != listener) {
            onChanged(null, -1, -1);
        }
    }

    public interface OnDateTimeSelectedListener {
        /**
         * @param month 0 based
         */
        void onDateTimeSelected(int year, int month, int date, int hour, int minute);
    }
}
