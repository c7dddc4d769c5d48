package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of a year, month and day.
 */
public class DateOfSonarConfig extends PickerConfig {
}
