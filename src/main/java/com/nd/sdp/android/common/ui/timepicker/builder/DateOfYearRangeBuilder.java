package com.nd.sdp.android.common.ui.timepicker.builder;

import com.nd.sdp.android.common.ui.timepicker.config.DateOfYearRangeConfig;

/**
 * A picker of a date and time within one year.
 */
public class DateOfYearRangeBuilder extends Builder<DateOfYearRangeBuilder> {

    DateOfYearRangeBuilder(DateOfYearRangeConfig config) {
        super(config);
    }

    public DateOfYearRangeBuilder setYear(int year) {
        ((DateOfYearRangeConfig) mConfig).year = year;
        return this;
    }
}
