package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * What the cells of a sign calendar share: today, the months' data by year and month, the
 * colours and the listener of a tap on a day.
 */
public class CalendarProperties {
    private final Context context;
    private final Calendar today = Calendar.getInstance();
    private final Map<Integer, SignMonthInfo> monthCache = new HashMap<>();
    private CalendarItemView.OnDateClickListener onDateClickListener;

    public CalendarProperties(Context context) {
        this.context = context;
        Calendar now = Calendar.getInstance();
        setToday(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
    }

    /** The key of a month in the cache, e.g. 2024, 3 gives 202403. */
    public static int zipYearMonth(int year, int month) {
        return year * 100 + month;
    }

    /** Today, at the time of day the cells' days have (that of the epoch), so they compare equal. */
    public Calendar getToday() {
        return today;
    }

    public void setToday(int year, int month, int day) {
        today.setTimeInMillis(0);
        today.set(year, month - 1, day);
    }

    public Map<Integer, SignMonthInfo> getMonthCache() {
        return monthCache;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** The colour of a day's number by its status: signed, to sign again (resign), else none. */
    public Integer getDayColor(String status) {
        if ("signed".equals(status)) {
            return getColor(R.color.starapp_life_sign_calendar_day_signed);
        } else if ("resign".equals(status)) {
            return getColor(R.color.starapp_life_sign_calendar_day_resign);
        }
        return null;
    }

    public CalendarItemView.OnDateClickListener getOnDateClickListener() {
        return onDateClickListener;
    }

    public void setOnDateClickListener(CalendarItemView.OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }
}
