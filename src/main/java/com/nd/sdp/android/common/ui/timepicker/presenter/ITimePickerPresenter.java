package com.nd.sdp.android.common.ui.timepicker.presenter;

import java.util.Calendar;

/**
 * Keeps the date of a picker view and fills its wheels.
 */
public interface ITimePickerPresenter {

    /** Fills every wheel of the view from the first date. */
    void init();

    /** The wheel of a Calendar field moved to the item at index. */
    void onChanged(int field, int index);

    Calendar getDateResult();
}
