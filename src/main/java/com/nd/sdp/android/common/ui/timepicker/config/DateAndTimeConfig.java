package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of a date with its hour and minute.
 */
public class DateAndTimeConfig extends PickerConfig {
}
