package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.DateOfYearRangeConfig;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.presenter.ICorrelateViewPresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.ITimePickerPresenter;
import com.nd.sdp.android.common.ui.timepicker.view.INumericWheelView;

import java.util.Calendar;

/**
 * The solar date of a view of number wheels, one a Calendar field (year, month, day, hour,
 * minute). A wheel offers the values that keep the date within the config's range, given the
 * coarser fields: the months of the first year start at the first date's month, and so on. The
 * months show from 1.
 */
public class SonarPresenter implements ITimePickerPresenter, ICorrelateViewPresenter {

    private static final int[] ORDER = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] DATE_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};

    private final INumericWheelView mView;
    private final int[] mFields;
    private final Calendar mCurrent;
    private final Calendar mMin;
    private final Calendar mMax;

    public SonarPresenter(INumericWheelView view, PickerConfig config) {
        this(view, config, DATE_FIELDS);
    }

    public SonarPresenter(INumericWheelView view, PickerConfig config, int[] fields) {
        mView = view;
        mFields = fields;
        mCurrent = copy(config.currentCalendar != null ? config.currentCalendar : Calendar.getInstance());
        mMin = copy(config.minCalendar);
        mMax = copy(config.maxCalendar);
        if (config instanceof DateOfYearRangeConfig) {
            int year = ((DateOfYearRangeConfig) config).year;
            year = year != 0 ? year : mCurrent.get(Calendar.YEAR);
            mMin.set(year, Calendar.JANUARY, 1, 0, 0);
            mMax.set(year, Calendar.DECEMBER, 31, 23, 59);
        } else {
            if (config.minCalendar == null) {
                mMin.set(1901, Calendar.JANUARY, 1, 0, 0);
            }
            if (config.maxCalendar == null) {
                mMax.set(2099, Calendar.DECEMBER, 31, 23, 59);
            }
        }
        clamp();
    }

    private static Calendar copy(Calendar calendar) {
        Calendar copy = Calendar.getInstance();
        if (calendar != null) {
            copy.setTimeInMillis(calendar.getTimeInMillis());
        }
        copy.set(Calendar.SECOND, 0);
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }

    private void clamp() {
        if (mCurrent.before(mMin)) {
            mCurrent.setTimeInMillis(mMin.getTimeInMillis());
        } else if (mCurrent.after(mMax)) {
            mCurrent.setTimeInMillis(mMax.getTimeInMillis());
        }
    }

    /**
     * The first and last value of field (Calendar's), given the coarser fields of the date.
     */
    private int[] range(int field) {
        boolean atMin = true;
        boolean atMax = true;
        for (int coarser : ORDER) {
            if (coarser == field) {
                break;
            }
            atMin &= mCurrent.get(coarser) == mMin.get(coarser);
            atMax &= mCurrent.get(coarser) == mMax.get(coarser);
        }
        return new int[]{atMin ? mMin.get(field) : mCurrent.getActualMinimum(field),
                atMax ? mMax.get(field) : mCurrent.getActualMaximum(field)};
    }

    private void show(int field) {
        int[] range = range(field);
        int shown = field == Calendar.MONTH ? 1 : 0;
        mView.onChanged(field, range[0] + shown, range[1] + shown, null, mCurrent.get(field) - range[0]);
    }

    @Override
    public void init() {
        for (int field : mFields) {
            show(field);
        }
    }

    @Override
    public void onChanged(int field, int index) {
        int value = range(field)[0] + index;
        if (value == mCurrent.get(field)) {
            return;
        }
        int day = mCurrent.get(Calendar.DAY_OF_MONTH);
        mCurrent.set(Calendar.DAY_OF_MONTH, 1);
        mCurrent.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(day, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        boolean finer = false;
        for (int each : mFields) {
            if (finer) {
                show(each);
            }
            finer |= each == field;
        }
    }

    @Override
    public Calendar getDateResult() {
        return (Calendar) mCurrent.clone();
    }

    @Override
    public void update(Calendar calendar) {
        mCurrent.setTimeInMillis(calendar.getTimeInMillis());
        clamp();
        init();
    }
}
