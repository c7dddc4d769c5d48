package com.nd.ent.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.nd.ent.widget.wheel.WheelView;
import com.nd.ent.widget.wheel.adapter.TextWheelAdapter;
import com.nd.ent.widget.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker of three wheels (year, month, day), starting at today; the day wheel follows the
 * length of the chosen month. Its listeners hear each date chosen.
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener {
    private static final int YEARS_AROUND = 100;

    public interface OnDateChangeListener {
        void onChange(Calendar pCalendar);
    }

    private final Calendar mCalendar = Calendar.getInstance();
    private final int mFirstYear = mCalendar.get(Calendar.YEAR) - YEARS_AROUND;
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private final List<OnDateChangeListener> mListeners = new ArrayList<>();

    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mYear = wheel(numbers(mFirstYear, 2 * YEARS_AROUND + 1), YEARS_AROUND);
        mMonth = wheel(numbers(1, 12), mCalendar.get(Calendar.MONTH));
        mDay = wheel(numbers(1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)), mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private WheelView wheel(List<String> items, int current) {
        WheelView wheel = new WheelView(getContext());
        TextWheelAdapter adapter = new TextWheelAdapter(getContext());
        adapter.setData(items);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        wheel.addChangingListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    static List<String> numbers(int first, int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(String.valueOf(first + i));
        }
        return items;
    }

    /** The chosen date. */
    public Calendar getCalendar() {
        return (Calendar) mCalendar.clone();
    }

    public void addOnDateChangeListener(OnDateChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnDateChangeListener(OnDateChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, mFirstYear + mYear.getCurrentItem());
        mCalendar.set(Calendar.MONTH, mMonth.getCurrentItem());
        int days = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (wheel != mDay && ((TextWheelAdapter) mDay.getViewAdapter()).getItemsCount() != days) {
            ((TextWheelAdapter) mDay.getViewAdapter()).setData(numbers(1, days));
            mDay.setCurrentItem(Math.min(mDay.getCurrentItem(), days - 1));
        }
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getCurrentItem() + 1, days));
        for (OnDateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onChange(getCalendar());
        }
    }
}
