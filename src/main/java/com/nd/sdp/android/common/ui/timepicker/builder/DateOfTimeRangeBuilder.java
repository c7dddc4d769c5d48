package com.nd.sdp.android.common.ui.timepicker.builder;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;

import java.util.Calendar;

/**
 * A picker whose dates lie between a first and a last one.
 */
public class DateOfTimeRangeBuilder extends Builder<DateOfTimeRangeBuilder> {

    DateOfTimeRangeBuilder(PickerConfig config) {
        super(config);
    }

    public DateOfTimeRangeBuilder setMinCalendar(Calendar calendar) {
        mConfig.minCalendar = calendar;
        return this;
    }

    public DateOfTimeRangeBuilder setMaxCalendar(Calendar calendar) {
        mConfig.maxCalendar = calendar;
        return this;
    }
}
