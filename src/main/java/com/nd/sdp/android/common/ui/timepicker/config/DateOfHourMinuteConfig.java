package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of an hour and minute.
 */
public class DateOfHourMinuteConfig extends PickerConfig {
}
