package com.nd.sdp.android.common.ui.timepicker.builder;

import com.nd.sdp.android.common.ui.timepicker.config.PickerConfig;

/**
 * A picker of a date and a time between a first and a last one.
 */
public class DateUseTimeRangeBuilder extends DateOfTimeRangeBuilder {

    DateUseTimeRangeBuilder(PickerConfig config) {
        super(config);
    }

    @Override
    public DateUseTimeRangeBuilder setUnlimited(boolean unlimited) {
        super.setUnlimited(unlimited);
        return this;
    }
}
