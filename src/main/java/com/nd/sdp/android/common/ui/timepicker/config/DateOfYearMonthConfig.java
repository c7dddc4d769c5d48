package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of a year and month.
 */
public class DateOfYearMonthConfig extends PickerConfig {
}
