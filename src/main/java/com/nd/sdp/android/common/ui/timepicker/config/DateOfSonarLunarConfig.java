package com.nd.sdp.android.common.ui.timepicker.config;

/**
 * A picker of a date in the solar or the lunar calendar.
 */
public class DateOfSonarLunarConfig extends PickerConfig {
}
