package com.nd.sdp.android.common.ui.timepicker.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;

import java.util.Calendar;

/**
 * Month, day, hour and minute wheels of the config's year.
 */
@SuppressLint("ViewConstructor")
public class DateAndTimeByYearView extends DateAndTimeView {

    public DateAndTimeByYearView(Context context, PickerConfig config) {
        super(context, config, new int[]{Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE},
                context.getString(R.string.nd_time_picker_format_two) + " HH:mm");
    }
}
