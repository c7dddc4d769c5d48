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
 * A time picker of two cyclic wheels (hour, minute), starting at now. Its listeners hear each
 * time chosen.
 */
public class TimePicker extends LinearLayout implements OnWheelChangedListener {

    public interface OnTimeChangeListener {
        void onChange(Calendar pCalendar);
    }

    private final Calendar mCalendar = Calendar.getInstance();
    private final WheelView mHour;
    private final WheelView mMinute;
    private final List<OnTimeChangeListener> mListeners = new ArrayList<>();

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mHour = wheel(DatePicker.numbers(0, 24), mCalendar.get(Calendar.HOUR_OF_DAY));
        mMinute = wheel(DatePicker.numbers(0, 60), mCalendar.get(Calendar.MINUTE));
    }

    private WheelView wheel(List<String> items, int current) {
        WheelView wheel = new WheelView(getContext());
        TextWheelAdapter adapter = new TextWheelAdapter(getContext());
        adapter.setData(items);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(true);
        wheel.setCurrentItem(current);
        wheel.addChangingListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The chosen time (today's date). */
    public Calendar getCalendar() {
        return (Calendar) mCalendar.clone();
    }

    public void addOnDateChangeListener(OnTimeChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnDateChangeListener(OnTimeChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mCalendar.set(Calendar.HOUR_OF_DAY, mHour.getCurrentItem());
        mCalendar.set(Calendar.MINUTE, mMinute.getCurrentItem());
        for (OnTimeChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onChange(getCalendar());
        }
    }
}
