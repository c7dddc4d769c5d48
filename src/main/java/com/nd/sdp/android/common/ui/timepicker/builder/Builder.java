package com.nd.sdp.android.common.ui.timepicker.builder;

import android.content.Context;

import com.nd.sdp.android.common.ui.timepicker.config.DateAndTimeConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfSonarConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfSonarLunarConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfYearMonthConfig;
import com.nd.sdp.android.common.ui.timepicker.config.DateOfYearRangeConfig;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialog;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;

import java.util.Calendar;

/**
 * Sets up a time picker of one kind and builds its dialog.
 */
public class Builder<T extends Builder<T>> {

    protected final PickerConfig mConfig;

    protected Builder(PickerConfig config) {
        mConfig = config;
    }

    /** Year, month and day. */
    public static DateOfTimeRangeBuilder withDate() {
        return new DateOfTimeRangeBuilder(new DateOfSonarConfig());
    }

    /** Year, month, day, hour and minute. */
    public static DateUseTimeRangeBuilder withDateAndTime() {
        return new DateUseTimeRangeBuilder(new DateAndTimeConfig());
    }

    /** Month, day, hour and minute of one year. */
    public static DateOfYearRangeBuilder withDateAndTimeByYear() {
        return new DateOfYearRangeBuilder(new DateOfYearRangeConfig());
    }

    /** Year and month. */
    public static DateOfTimeRangeBuilder withDateOfYearMonth() {
        return new DateOfTimeRangeBuilder(new DateOfYearMonthConfig());
    }

    /** A date in the solar or the lunar calendar. */
    public static DateOfSonarLunarBuilder withDateOfSonarLunar() {
        return new DateOfSonarLunarBuilder(new DateOfSonarLunarConfig());
    }

    /**
     * Offers "unlimited" beside the date: the result listener then hears no date.
     */
    @SuppressWarnings("unchecked")
    public T setUnlimited(boolean unlimited) {
        mConfig.isUnlimited = unlimited;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCurrentDate(Calendar calendar) {
        mConfig.currentCalendar = calendar;
        return (T) this;
    }

    public TimePickerDialog buildDialog(Context context) {
        return TimePickerDialog.newInstance(context, mConfig);
    }

    public TimePickerDialogFragment buildDialogFragment() {
        return TimePickerDialogFragment.newInstance(mConfig);
    }
}
