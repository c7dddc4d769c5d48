package com.nd.sdp.android.common.ui.timepicker.config;

import java.io.Serializable;
import java.util.Calendar;

/**
 * What a time picker shows: its first date and the range it may choose from (null: from now,
 * and the years 1901 to 2099), and whether it offers "unlimited".
 */
public class PickerConfig implements Serializable {

    public boolean isUnlimited;
    public Calendar currentCalendar;
    public Calendar minCalendar;
    public Calendar maxCalendar;
}
