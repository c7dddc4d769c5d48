package com.nd.sdp.android.common.ui.timepicker.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;

/**
 * Margins of the time picker's wheels.
 */
public final class TimePickerViewUtil {

    private TimePickerViewUtil() {
    }

    public static void setViewTopMargin(Context context, View view) {
        margins(view).topMargin = context.getResources().getDimensionPixelOffset(R.dimen.nd_time_picker_side_padding);
    }

    public static void setViewLeftMargin(View view, int margin) {
        margins(view).leftMargin = margin;
    }

    public static void setViewRightMargin(View view, int margin) {
        margins(view).rightMargin = margin;
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.setLayoutParams(params);
        return params;
    }
}
