package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of a date with its hour and minute within one year.
 */
public class DateOfYearRangeConfig extends PickerConfig {

    public int year;
}
