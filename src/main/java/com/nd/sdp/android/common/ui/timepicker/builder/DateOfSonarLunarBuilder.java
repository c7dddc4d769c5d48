package com.nd.sdp.android.common.ui.timepicker.builder;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;

import java.util.Calendar;

/**
 * A picker of a solar or lunar date between a first and a last one.
 */
public class DateOfSonarLunarBuilder extends Builder<DateOfSonarLunarBuilder> {

    DateOfSonarLunarBuilder(PickerConfig config) {
        super(config);
    }

    public DateOfSonarLunarBuilder setMinCalendar(Calendar calendar) {
        mConfig.minCalendar = calendar;
        return this;
    }

    public DateOfSonarLunarBuilder setMaxCalendar(Calendar calendar) {
        mConfig.maxCalendar = calendar;
        return this;
    }
}
