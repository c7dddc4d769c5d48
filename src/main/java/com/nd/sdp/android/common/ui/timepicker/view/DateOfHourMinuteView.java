package com.nd.sdp.android.common.ui.timepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;

import java.util.Calendar;

/**
 * Hour and minute wheels.
 */
@SuppressLint("ViewConstructor")
public class DateOfHourMinuteView extends DateAndTimeView {

    public DateOfHourMinuteView(Context context, PickerConfig config) {
        super(context, config, new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE}, "HH:mm");
    }
}
