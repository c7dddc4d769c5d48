package com.nd.android.weiboui.widget.vote.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.android.weiboui.NumberWheelAdapter;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

import java.util.Calendar;

/**
 * The vote deadline's date and time wheels (year, month, day, hour, minute), as
 * {@link com.nd.android.weiboui.widget.vote.TimePickerView} sets and reads them; the day wheel
 * follows the month's length.
 */
public class WheelMain extends LinearLayout {

    private static final int YEARS = 10;

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    private int firstYear = Calendar.getInstance().get(Calendar.YEAR);

    public WheelMain(Context context) {
        this(context, null);
    }

    public WheelMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = wheel(context, new NumberWheelAdapter(context, firstYear, firstYear + YEARS - 1));
        month = wheel(context, new NumberWheelAdapter(context, 1, 12, "%02d"));
        day = wheel(context, new NumberWheelAdapter(context, 1, 31, "%02d"));
        hour = wheel(context, new NumberWheelAdapter(context, 0, 23, "%02d"));
        minute = wheel(context, new NumberWheelAdapter(context, 0, 59, "%02d"));
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        year.addChangingListener(monthChanged);
        month.addChangingListener(monthChanged);
    }

    private WheelView wheel(Context context, NumberWheelAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(true);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The month is 0-based, as Calendar's. */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        if (year < firstYear) {
            firstYear = year;
            this.year.setViewAdapter(new NumberWheelAdapter(getContext(), firstYear, firstYear + YEARS - 1));
        }
        this.year.setCurrentItem(year - firstYear);
        this.month.setCurrentItem(month);
        updateDays();
        this.day.setCurrentItem(day - 1);
        this.hour.setCurrentItem(hour);
        this.minute.setCurrentItem(minute);
    }

    /** The time the wheels show, in milliseconds, seconds left at 0. */
    public long getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                hour.getCurrentItem(), minute.getCurrentItem());
        return calendar.getTimeInMillis();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = Math.min(day.getCurrentItem(), days - 1);
        day.setViewAdapter(new NumberWheelAdapter(getContext(), 1, days, "%02d"));
        day.setCurrentItem(current);
    }
}
