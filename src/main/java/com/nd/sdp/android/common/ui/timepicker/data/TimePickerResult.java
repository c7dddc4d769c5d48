package com.nd.sdp.android.common.ui.timepicker.data;

import java.util.Calendar;

/**
 * A date chosen in the time picker: the solar date, the lunar one where the picker shows it, and
 * the text the picker shows for it.
 */
public class TimePickerResult {

    private Calendar mSonarCalendar;
    private ChineseCalendar mLunarCalendar;
    private String mResultString;

    public Calendar getSonarCalendar() {
        return mSonarCalendar;
    }

    public void setSonarCalendar(Calendar sonarCalendar) {
        mSonarCalendar = sonarCalendar;
    }

    public ChineseCalendar getLunarCalendar() {
        return mLunarCalendar;
    }

    public void setLunarCalendar(ChineseCalendar lunarCalendar) {
        mLunarCalendar = lunarCalendar;
    }

    public String getResultString() {
        return mResultString;
    }

    public void setResultString(String resultString) {
        mResultString = resultString;
    }
}
