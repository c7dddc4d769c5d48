package com.nd.sdp.android.common.ui.timepicker.presenter.impl;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.data.ChineseCalendar;
import com.nd.sdp.android.common.ui.timepicker.presenter.ICorrelateViewPresenter;
import com.nd.sdp.android.common.ui.timepicker.presenter.ITimePickerPresenter;
import com.nd.sdp.android.common.ui.timepicker.view.ITextWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The lunar date of a view of text wheels (the year, month and day wheels tagged with Calendar's
 * fields): the lunar years of the config's range, the months of the year (leap months too) and
 * the days of the month.
 */
public class LunarPresenter implements ITimePickerPresenter, ICorrelateViewPresenter {

    private final ITextWheelView mView;
    private final ChineseCalendar mCurrent;
    private final int mFirstYear;
    private final int mLastYear;
    private List<Integer> mMonths;

    public LunarPresenter(ITextWheelView view, PickerConfig config) {
        mView = view;
        mCurrent = new ChineseCalendar(config.currentCalendar != null ? config.currentCalendar : Calendar.getInstance());
        mFirstYear = config.minCalendar != null ? new ChineseCalendar(config.minCalendar).getLunar(ChineseCalendar.CHINESE_YEAR) : 1901;
        mLastYear = config.maxCalendar != null ? new ChineseCalendar(config.maxCalendar).getLunar(ChineseCalendar.CHINESE_YEAR) : 2099;
    }

    @Override
    public void init() {
        List<String> years = new ArrayList<>();
        for (int year = mFirstYear; year <= mLastYear; year++) {
            years.add(ChineseCalendar.yearName(year) + "(" + year + ")");
        }
        mView.onChanged(Calendar.YEAR, years, mCurrent.getLunar(ChineseCalendar.CHINESE_YEAR) - mFirstYear);
        showMonths();
        showDays();
    }

    private void showMonths() {
        mMonths = ChineseCalendar.getMonths(mCurrent.getLunar(ChineseCalendar.CHINESE_YEAR));
        List<String> names = new ArrayList<>();
        for (int month : mMonths) {
            names.add(ChineseCalendar.monthName(month));
        }
        mView.onChanged(Calendar.MONTH, names, Math.max(0, mMonths.indexOf(mCurrent.getLunar(ChineseCalendar.CHINESE_MONTH))));
    }

    private void showDays() {
        List<String> names = new ArrayList<>();
        for (int day = 1; day <= mCurrent.getDaysOfMonth(); day++) {
            names.add(ChineseCalendar.dayName(day));
        }
        mView.onChanged(Calendar.DAY_OF_MONTH, names, mCurrent.getLunar(ChineseCalendar.CHINESE_DATE) - 1);
    }

    @Override
    public void onChanged(int field, int index) {
        int year = mCurrent.getLunar(ChineseCalendar.CHINESE_YEAR);
        int month = mCurrent.getLunar(ChineseCalendar.CHINESE_MONTH);
        int day = mCurrent.getLunar(ChineseCalendar.CHINESE_DATE);
        if (field == Calendar.YEAR && year != mFirstYear + index) {
            List<Integer> months = ChineseCalendar.getMonths(mFirstYear + index);
            mCurrent.setLunar(mFirstYear + index, months.contains(month) ? month : Math.abs(month), day);
            showMonths();
            showDays();
        } else if (field == Calendar.MONTH && index < mMonths.size() && month != mMonths.get(index)) {
            mCurrent.setLunar(year, mMonths.get(index), day);
            showDays();
        } else if (field == Calendar.DAY_OF_MONTH && day != index + 1) {
            mCurrent.setLunar(year, month, index + 1);
        }
    }

    @Override
    public Calendar getDateResult() {
        return (Calendar) mCurrent.clone();
    }

    @Override
    public void update(Calendar calendar) {
        mCurrent.setTimeInMillis(calendar.getTimeInMillis());
        init();
    }
}
