package com.nd.sdp.android.common.ui.timepicker;

import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;

/**
 * Told of the time picker's choice: one result for a chosen date, none for "unlimited".
 */
public interface OnResultListener {

    void onResult(TimePickerResult... result);
}
